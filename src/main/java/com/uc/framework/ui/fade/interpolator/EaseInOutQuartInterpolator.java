/*
 * Quartic ease-in-out: 8t⁴ before 0.5, else 1−8(t−1)⁴, because --t lowers t before the rest of the
 * product reads it. So 0.25 gives 0.03125.
 */
package com.uc.framework.ui.fade.interpolator;

import android.view.animation.Interpolator;

/**
 * 倒退之后再插入动画
 *
 */
public final class EaseInOutQuartInterpolator implements Interpolator {

    /* (non-Javadoc)
     * @see android.animation.TimeInterpolator#getInterpolation(float)
     */
    @Override
    public final float getInterpolation(float input) {
    	return easeInOut(input);
    }
	
    public static float easeInOut(float t) {
		return 0.5 > t ? 8 * t * t * t * t : 1 - 8 * (--t) * t * t * t;
	}
}
