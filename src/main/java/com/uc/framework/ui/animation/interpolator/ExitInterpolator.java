package com.uc.framework.ui.animation.interpolator;

import android.view.animation.Interpolator;

/**
 * Cubic ease-in for views leaving: starts slow, leaves fast.
 */
public final class ExitInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        return t * t * t;
    }
}
