/*
 * Cubic ease-in-out, where result first holds the 0.5 split point and is then overwritten. At
 * 0.25, 4t cubed gives 0.0625; at 0.75, 4(t−1) cubed + 1 gives 0.9375.
 */
package com.uc.framework.ui.fade.interpolator;

import android.view.animation.Interpolator;

/**
 * 插入动画
 *
 */
public final class EaseInOutCubicInterpolator implements Interpolator {
    /* (non-Javadoc)
     * @see android.animation.TimeInterpolator#getInterpolation(float)
     */
    @Override
    public final float getInterpolation(float input) {
    	float result= 0.5f;
    	if(input<result){
    		result= 4.0f * input * input * input;
    	}else{
    		result= (input-1.0f)*4.0f*(input-1.0f)*(input-1.0f)+1.0f;
    	}
        return result;
    }
}
