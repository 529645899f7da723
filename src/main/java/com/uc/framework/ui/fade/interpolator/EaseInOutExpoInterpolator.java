/*
 * Exponential ease-in-out that returns 0 and 1 exactly. The first half takes half of 2 to the
 * power 10(2t−1), minus 0.0005; the second half mirrors it, scaled by 0.50025. So 0.25 gives
 * 0.015125 and 0.75 about 0.98487.
 */
package com.uc.framework.ui.fade.interpolator;

import android.view.animation.Interpolator;

/**
 * 插入动画
 * @see android.view.animation.Interpolator
 */
public final class EaseInOutExpoInterpolator implements Interpolator {
    /* (non-Javadoc)
     * @see android.animation.TimeInterpolator#getInterpolation(float)
     */
    @Override
    public final float getInterpolation(float input) {
    	float result;
    	/*递增*/
        if (0 == input) {
			result = 0f;
		}else if(1 == input){
			result = 1f;
		}else{
			if(2*input<1){
				result = (float)((Math.pow(2, 10 * (2*input-1)))/2f-0.0005/*差值*/);
			}else{
				result = (float)((-Math.pow(2, -10 * (2*input-1))+2)*0.50025/*差值*/);
			}
		}
        return result;
    }
}
