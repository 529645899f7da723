/*
 * Elastic ease-out: a sine with period 0.3, shifted by 0.075, decays around 1 by 2 to the power
 * −10t, and 0 and 1 are returned exactly. So 0.15 gives about 1.354, overshooting.
 */
package com.uc.framework.ui.fade.interpolator;

import android.view.animation.Interpolator;

/**
 *弹性插入动画值
 */
public final class ElasticEaseOutInterpolator implements Interpolator {

	final float PI = (float) Math.PI;
    final float HALF_PI = (float) (Math.PI / 2f);

    @Override
    public final float getInterpolation(float input) {
    	float result;
        if (0 == input) {
			result = 0f;
		}else if(1 == input){
			result = 1f;
		}else{
				result=
	                    (float) (Math.pow(2, -10 * input) * 1 * Math.sin((input - 0.075f) * (2 * PI) / 0.3f) + 1.0);
		}
        return result;
    }

}
