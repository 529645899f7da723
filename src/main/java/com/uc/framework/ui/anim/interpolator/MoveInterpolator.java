package com.uc.framework.ui.anim.interpolator;

import android.view.animation.Interpolator;

/**
 * Cubic ease in and out for views moving across the screen.
 */
public final class MoveInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        return t < 0.5f ? 4 * t * t * t : 1 - 4 * (1 - t) * (1 - t) * (1 - t);
    }
}
