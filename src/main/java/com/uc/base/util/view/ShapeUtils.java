package com.uc.base.util.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Small shape drawables: an outlined ring of a given size.
 */
public final class ShapeUtils {

    private ShapeUtils() {
    }

    /** A ring strokeWidth wide in a square of size pixels, with its bounds set. */
    public static Drawable getRingDrawable(int strokeWidth, int size, int color) {
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setColor(Color.TRANSPARENT);
        ring.setStroke(Math.max(1, strokeWidth), color);
        ring.setSize(size, size);
        ring.setBounds(0, 0, size, size);
        return ring;
    }
}
