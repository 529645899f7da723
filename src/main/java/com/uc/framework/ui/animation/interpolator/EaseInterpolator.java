package com.uc.framework.ui.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * Quadratic ease in and out: slow at both ends.
 */
public final class EaseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
    }
}
