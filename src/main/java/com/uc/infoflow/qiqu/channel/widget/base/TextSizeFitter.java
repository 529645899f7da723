package com.uc.infoflow.qiqu.channel.widget.base;

import android.text.TextPaint;

/**
 * Finds the largest text size, between a minimum and a maximum and in fixed steps, at which a
 * text fits into a width on the given number of lines.
 */
public final class TextSizeFitter {
    private TextSizeFitter() {
    }

    /**
     * Shrinks from maxSize by step until the text is at most maxWidth * maxLines wide; never
     * returns less than minSize. The paint's own size is left as it was.
     */
    public static float fitTextSize(CharSequence text, TextPaint paint, int maxWidth, int maxLines, float minSize, float maxSize, float step) {
        if (text == null || maxWidth <= 0 || step <= 0) {
            return maxSize;
        }
        TextPaint measurePaint = new TextPaint(paint);
        float available = (float) maxWidth * Math.max(1, maxLines);
        float size = maxSize;
        while (size > minSize) {
            measurePaint.setTextSize(size);
            if (measurePaint.measureText(text, 0, text.length()) <= available) {
                return size;
            }
            size -= step;
        }
        return minSize;
    }
}
