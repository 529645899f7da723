/*
 * Draws outlined text. A hidden second TextView with a 1px black stroke paint mirrors this view's
 * text, layout params, size and bounds. In onDraw it is drawn first, so the normal filled text
 * lands on top of it as an outline.
 */
package com.uc.framework.ui.widget.hotcomment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.TextView;

public final class StrokeTextView extends TextView {
    // Stroked copy of the text, drawn beneath it as an outline
    private TextView textView;

    public StrokeTextView(Context context) {
        super(context);
        textView = new TextView(context);

        TextPaint paint = textView.getPaint();
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.STROKE);
        textView.setTextColor(0xFF000000);
        // Gravity is copied once here; later setGravity calls on this view are not mirrored.
        textView.setGravity(getGravity());
    }

    @Override // android.view.View
    public final void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        textView.setLayoutParams(params);
    }

    @Override // android.widget.TextView, android.view.View
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = textView.getText();
        // Text is synced during measure; postInvalidate asks for a redraw so the outline follows
        // new text.
        if (text == null || !text.equals(getText())) {
            textView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Same specs, so both views measure to the same size.
        textView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // android.view.View
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        textView.layout(left, top, right, bottom);
    }

    @Override // android.widget.TextView, android.view.View
    protected final void onDraw(Canvas canvas) {
        // Outline first, then super draws the fill over it.
        textView.draw(canvas);
        super.onDraw(canvas);
    }
}
