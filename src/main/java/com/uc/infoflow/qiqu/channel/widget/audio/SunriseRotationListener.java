/*
 * Writes the animated angle into the card's innerRotation without invalidating. Redraws come from
 * OuterRotationListener, which runs in the same animator set.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.animation.ValueAnimator;

final class SunriseRotationListener implements ValueAnimator.AnimatorUpdateListener {
	final AudioCardPlayer audioView;

    SunriseRotationListener(AudioCardPlayer view) {
    	audioView = view;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
    	audioView.innerRotation = ((Float) animation.getAnimatedValue()).floatValue();
    }
}
