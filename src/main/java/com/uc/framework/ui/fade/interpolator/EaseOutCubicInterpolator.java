/*
 * Eases out as (t−1) cubed + 1, with the decrement applied before the product. So 0.5 gives 0.875,
 * and motion starts fast and slows.
 */
package com.uc.framework.ui.fade.interpolator;

import android.view.animation.Interpolator;

/**
 * 倒退动画
 *
 */
public final class EaseOutCubicInterpolator implements Interpolator {

    /* (non-Javadoc)
     * @see android.animation.TimeInterpolator#getInterpolation(float)
     */
    @Override
    public final float getInterpolation(float input) {
        return --input * input * input + 1;
    }
}
