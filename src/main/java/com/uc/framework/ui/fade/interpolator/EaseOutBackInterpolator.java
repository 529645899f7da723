/*
 * Ease-out that overshoots 1 before settling, computing 1+(t−1)²((s+1)(t−1)+s) with s = 1.70158.
 * So 0 maps to 0 and 0.8 to about 1.0465.
 */
package com.uc.framework.ui.fade.interpolator;

import android.view.animation.Interpolator;

/**
 * 倒退动画值
 *
 */
public final class EaseOutBackInterpolator implements Interpolator {

    /* (non-Javadoc)
     * @see android.animation.TimeInterpolator#getInterpolation(float)
     */
    @Override
    public final float getInterpolation(float input) {
    	double s = 1.70158;
        final double result= 1.0 + (--input) * input * ((s + 1.0) * input + s);
        
        return (float)result;
    }
}
