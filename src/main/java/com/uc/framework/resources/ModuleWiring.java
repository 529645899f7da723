package com.uc.framework.resources;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/**
 * The filter state of the current theme: mode 2 is the night look, which darkens drawables and
 * paints through nightFilter; mode 1 leaves them as they are.
 */
public final class ModuleWiring {
    /** Darkens colours to half their brightness, keeping alpha. */
    public static final ColorFilter nightFilter = new ColorMatrixColorFilter(new ColorMatrix(new float[] {
            0.5f, 0, 0, 0, 0,
            0, 0.5f, 0, 0, 0,
            0, 0, 0.5f, 0, 0,
            0, 0, 0, 1, 0 }));

    public int mode = 1;
    /** How many drawables the current mode has been applied to. */
    public int updateCount;

    public final void applyFilter(Drawable drawable) {
        applyThemeMode(drawable, mode);
        updateCount++;
    }


    /**
     * Mode 2 sets the night filter on the drawable, any other mode clears it.
     */
    public static void applyThemeMode(Drawable drawable, int mode) {
        if (drawable != null) {
            drawable.setColorFilter(mode == 2 ? nightFilter : null);
        }
    }

    public static void applyMode(Drawable drawable, int mode) {
        applyThemeMode(drawable, mode);
    }

    public static void transformDrawable(Drawable drawable, int mode) {
        applyThemeMode(drawable, mode);
    }
}
