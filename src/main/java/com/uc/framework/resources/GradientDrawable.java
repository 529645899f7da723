package com.uc.framework.resources;

/**
 * A gradient drawable of the theme package; it draws like the platform's.
 */
public class GradientDrawable extends android.graphics.drawable.GradientDrawable {
    public GradientDrawable() {
        super();
    }

    public GradientDrawable(Orientation orientation, int[] colors) {
        super(orientation, colors);
    }
}
