/*
 * Builds solid-color drawables whose alpha replaces the color's own, clamped to 0-255, so 300
 * becomes 255 and -5 becomes 0.
 */
package com.uc.base.system;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Plain color drawables.
 */
public final class DrawableUtil {

    private DrawableUtil() {
    }

    /** The color at the given alpha (0-255). */
    public static Drawable createColorDrawable(int color, int alpha) {
        return new ColorDrawable(Color.argb(Math.max(0, Math.min(alpha, 255)), Color.red(color),
                Color.green(color), Color.blue(color)));
    }
}
