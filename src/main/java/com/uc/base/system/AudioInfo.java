package com.uc.base.system;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Edge masks for scrolling panels: a gradient from the color to transparent.
 */
public final class AudioInfo {

    private AudioInfo() {
    }

    /** A gradient from the color at the given alpha (0-255) down to transparent. */
    public static Drawable createEdgeGradient(int color, int alpha) {
        int start = Color.argb(Math.max(0, Math.min(alpha, 255)), Color.red(color),
                Color.green(color), Color.blue(color));
        int end = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{start, end});
    }
}
