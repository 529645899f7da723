/*
 * Cubic ease-in-out that returns 4t cubed below 0.5 and otherwise (t−1)(2t−2)²+1, which equals
 * 4(t−1) cubed + 1. So 0.25 gives 0.0625, 0.5 gives 0.5 and 0.75 gives 0.9375.
 */
package com.uc.framework.ui.fade.interpolator;

import android.view.animation.Interpolator;

/**
 * 层入之后再倒退动画
 */
public final class EaseInOutCubicAltInterpolator implements Interpolator {
    /* (non-Javadoc)
     * @see android.animation.TimeInterpolator#getInterpolation(float)
     */
    @Override
    public final float getInterpolation(float input) {
    	float result;
        final float n= 0.5f;
        if(input<n){
        	result =4 * input * input * input;
        }else{
        	result = (input - 1) * (2 * input - 2) * (2 * input - 2) + 1;
        }
        return result;
    }
}
