/*
 * Shrinks the font of a text view so its text fits the measured width. setBaseTextSize stores the
 * pixel size to return to and turns shrinking on or off. onTextChanged puts that base size back
 * every time the text changes. onMeasure then measures the text against the width inside the
 * padding and, only when it overflows, asks TextSizeFitter for a size between a fraction of the
 * base and the base itself.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;

import com.uc.framework.ui.widget.TextView;

public final class AutoSizeTextView extends TextView {
    /**
     * Pixel size that each text change restores, and the upper bound when shrinking.
     */
    private float baseTextSize = 14;
    /**
     * The smallest allowed size is this fraction of baseTextSize, e.g. base 28 px gives a floor of
     * 14 px.
     */
    private float minScaleRatio = 0.5F;
    private boolean autoSize = false;

    public AutoSizeTextView(Context context) {
        super(context);
    }

    /**
     * @param autoSize 不指定时默认为false
     */
    public final void setBaseTextSize(float size, boolean autoSize) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        this.autoSize = autoSize;
        TextPaint paint = getPaint();
        if (paint != null) {
            // The size is read back from the paint, so baseTextSize holds the pixel value the
            // paint actually applied.
            baseTextSize = paint.getTextSize();
        }
    }

    @Override
    protected final void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Resets to the base size, so shorter new text is not left at a size shrunk for earlier,
        // longer text.
        setBaseTextSize(baseTextSize, autoSize);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (autoSize) {
            TextPaint paint = getPaint();
            if (paint != null) {
                if (getMeasuredWidth() > 0) {
                    CharSequence text = getText();
                    if (text != null && text.length() > 0) {
                        // Worked case: measured width 300 with padding 10 and 10 leaves 280. Text
                        // measuring 320 then triggers fitting, while text of 250 keeps the base
                        // size.
                        int maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                        float textWidth = paint.measureText(text, 0, text.length());
                        if (textWidth > maxWidth) {
                            float textSize = TextSizeFitter.fitTextSize(text, paint, maxWidth, 1, baseTextSize * minScaleRatio, baseTextSize, 0.5F);
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        }
                    }
                }
            }
        }
    }
}
