/*
 * Eases in by cubing the progress: 0 and 1 stay put and 0.5 gives 0.125, so motion starts slowly.
 */
package com.uc.framework.ui.fade.interpolator;

import android.view.animation.Interpolator;

/**
 * 插入动画
 *
 */
public final class EaseInCubicInterpolator implements Interpolator {
    /* (non-Javadoc)
     * @see android.animation.TimeInterpolator#getInterpolation(float)
     */
    @Override
    public final float getInterpolation(float input) {
    	return input * input * input;
    }
}
