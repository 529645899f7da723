/*
 * Looks up a drawable by name in the current theme of the ThemeManager singleton.
 */
package com.uc.framework;

import android.graphics.drawable.Drawable;

import com.uc.framework.resources.ThemeManager;

public final class DrawableLoader {
    @Deprecated
    public static Drawable getDrawable(String drawable) {
        return ThemeManager.getInstance().theme.getDrawable(drawable);
    }
}
