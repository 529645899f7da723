/*
 * Eases out as (t−1)⁵+1, with the decrement applied first and the float result cast again. So 0.5
 * gives 0.96875.
 */
package com.uc.framework.ui.fade.interpolator;

import android.view.animation.Interpolator;

/**
 * 倒退动画值
 *
 *
 */
public final class EaseOutQuintAltInterpolator implements Interpolator {

    /* (non-Javadoc)
     * @see android.animation.TimeInterpolator#getInterpolation(float)
     */
    @Override
    public final float getInterpolation(float input) {
        return (float) (--input * input*input*input*input+1);
    }

}
