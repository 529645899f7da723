/*
 * Quintic ease-in-out on doubled progress x. Below 1 it returns half of x to the fifth; otherwise
 * x drops by 2 and the result is half of x⁵+2. So 0.25 gives 0.015625 and 0.75 gives 0.984375.
 */
package com.uc.framework.ui.fade.interpolator;

import android.view.animation.Interpolator;

/**
 * 通过插入和倒退动画
 * @see android.view.animation.Interpolator
 */
public final class EaseInOutQuintInterpolator implements Interpolator {
    /* (non-Javadoc)
     * @see android.animation.TimeInterpolator#getInterpolation(float)
     */
    @Override
    public final float getInterpolation(float input) {
    	float result;
    	/*获取动画值,将动画值转换到以中心点为原点的范围内判定是插入还是倒退*/
        input=(float) (input * 2);
        /*插入动画*/
        if (input < 1) {
        	result= input * (0.5f * input * input * input * input);
        }else{
        	/*倒退动画*/
        	input=(float) (input -2);
            result= (input * ( input * input * input * input) + 2)*0.5f;
        }
        
        return result;
    }
}
