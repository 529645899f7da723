/*
 * Eases out as (t−1)⁵+1, grouping the powers as two squares after the decrement. So 0 gives 0 and
 * 0.5 gives 0.96875.
 */
package com.uc.framework.ui.fade.interpolator;

import android.view.animation.Interpolator;

/**
 * 倒退动画值
 * @see android.view.animation.Interpolator
 */
public final class EaseOutQuintInterpolator implements Interpolator {

    /*执行得到的动画值*/
    /* (non-Javadoc)
     * @see android.animation.TimeInterpolator#getInterpolation(float)
     */
    @Override
    public final float getInterpolation(float input) {
        return --input * (input*input) * (input*input) + 1;
    }
}
