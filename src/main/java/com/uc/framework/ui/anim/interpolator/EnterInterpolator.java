package com.uc.framework.ui.anim.interpolator;

import android.view.animation.Interpolator;

/**
 * Cubic ease-out for views entering: fast start, soft landing.
 */
public final class EnterInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        float inv = 1 - t;
        return 1 - inv * inv * inv;
    }
}
