/*
 * Writes the animated value into pressScale and invalidates. drawSunrise scales the sunrise by it,
 * and taps are only handled once it reaches exactly 1.0.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.animation.ValueAnimator;

final class PressScaleListener implements ValueAnimator.AnimatorUpdateListener {
	final AudioCardPlayer audioView;

    PressScaleListener(AudioCardPlayer view) {
    	audioView = view;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
    	audioView.pressScale = ((Float) animation.getAnimatedValue()).floatValue();
    	audioView.invalidate();
    }
}
