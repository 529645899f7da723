/*
 * Stores the animated float in SunriseRotateView.ringAlpha and invalidates that view, so every
 * animation frame triggers a redraw with the new value.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.animation.ValueAnimator;

final class RingProgressListener implements ValueAnimator.AnimatorUpdateListener {
	final SunriseRotateView ringView;

    RingProgressListener(SunriseRotateView view) {
    	ringView = view;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
    	ringView.ringAlpha = ((Float) animation.getAnimatedValue()).floatValue();
    	ringView.invalidate();
    }
}
