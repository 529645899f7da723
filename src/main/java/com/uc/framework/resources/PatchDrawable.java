package com.uc.framework.resources;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A theme drawable file ("..._patchdrawable.xml") that names a set of images: getDrawable(name)
 * gives the theme image "name.png". It draws nothing itself.
 */
public final class PatchDrawable extends Drawable {
    final String mName;

    PatchDrawable(String name) {
        mName = name;
    }

    static boolean isPatchDrawableName(String name) {
        return name != null && name.endsWith("patchdrawable.xml");
    }

    /** The part of the set with the given name, from the current theme. */
    public Drawable getDrawable(String partName) {
        return ThemeManager.getInstance().currentTheme.getDrawable(partName + ".png");
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
