package com.uc.framework.resources;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * A state list whose drawables take the current theme's filter when added.
 */
public class StateDrawable extends StateListDrawable {
    @Override
    public void addState(int[] stateSet, Drawable drawable) {
        ThemeManager manager = ThemeManager.getInstance();
        if (drawable != null && manager.currentTheme != null) {
            manager.currentTheme.applyFilter(drawable);
        }
        super.addState(stateSet, drawable);
    }
}
