package com.uc.framework.ui.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * Quartic ease-out for moving indicators: fast start, long settle.
 */
public final class CurveInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        float inv = 1 - t;
        return 1 - inv * inv * inv * inv;
    }
}
