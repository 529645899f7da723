package com.uc.framework.ui.fade.interpolator;

import android.animation.TimeInterpolator;

public class SmoothInterpolator implements TimeInterpolator {
    /* (non-Javadoc)
     * @see android.animation.TimeInterpolator#getInterpolation(float)
     */
    @Override
    public float getInterpolation(float input) {
        // Quartic ease-in: 0.5 gives 0.0625, starting slower than the cubic one.
        return input * input * input * input;
    }
}
