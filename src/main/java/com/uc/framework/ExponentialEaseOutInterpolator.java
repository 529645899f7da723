/*
 * Exponential ease-out that computes (1 - 2^(-10f)) * 1.001, so f=0.5 gives about 0.9697. At f=1
 * the formula would overshoot to about 1.00002, so that case returns exactly 1.
 */
package com.uc.framework;

import android.view.animation.Interpolator;

final class ExponentialEaseOutInterpolator implements Interpolator {
    ExponentialEaseOutInterpolator() {
    }

    @Override
    public final float getInterpolation(float f) {
        return f == 1.0f ? 1.0f : (float) ((1.0d + (-Math.pow(2.0d, (double) (-10.0f * f)))) * 1.001d);
    }
}
