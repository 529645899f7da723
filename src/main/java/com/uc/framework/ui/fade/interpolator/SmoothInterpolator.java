/*
 * Eases in with the fourth power of progress, slower at the start than a cube, so 0.5 gives
 * 0.0625.
 */
package com.uc.framework.ui.fade.interpolator;

import android.view.animation.Interpolator;

public class SmoothInterpolator implements Interpolator {
    /* (non-Javadoc)
     * @see android.view.animation.Interpolator#getInterpolation(float)
     */
    @Override
    public float getInterpolation(float input) {
        return input * input * input * input;
    }
}
