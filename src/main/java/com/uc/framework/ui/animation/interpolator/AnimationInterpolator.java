/*
 * Eases out cubically as 1 - (1 - t)³: at t 0.5 the progress is already 0.875.
 */
package com.uc.framework.ui.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * Cubic ease-out for expanding views.
 */
public final class AnimationInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        float inv = 1 - t;
        return 1 - inv * inv * inv;
    }
}
