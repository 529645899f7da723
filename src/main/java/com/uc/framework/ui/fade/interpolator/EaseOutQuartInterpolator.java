/*
 * Eases out as 1−(t−1)⁴ through the public static easeOut, which can also be called without an
 * instance. So 0.5 gives 0.9375.
 */
package com.uc.framework.ui.fade.interpolator;

import android.view.animation.Interpolator;

/**
 * 返回当前的动画值 0f,1f
 *
 */
public final class EaseOutQuartInterpolator implements Interpolator {

    /* (non-Javadoc)
     * @see android.animation.TimeInterpolator#getInterpolation(float)
     */
    @Override
    public final float getInterpolation(float input) {
    	 return easeOut(input);
    }
    
    public static float easeOut(float t) {
		t--;
		return -(t * t * t * t - 1);
	}
}
