/*
 * Stores the animated angle in outerRotation and invalidates the card on each frame. While the
 * rotation set runs, this keeps dispatchDraw running and advancing the ring.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.animation.ValueAnimator;

final class OuterRotationListener implements ValueAnimator.AnimatorUpdateListener {
	final AudioCardPlayer audioView;

    OuterRotationListener(AudioCardPlayer view) {
    	audioView = view;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
    	audioView.outerRotation = ((Float) animation.getAnimatedValue()).floatValue();
    	audioView.invalidate();
    }
}
