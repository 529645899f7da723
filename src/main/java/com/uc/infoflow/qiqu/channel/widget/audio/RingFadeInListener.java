/*
 * Drives the ring fade-in started by onVpsStartCallback: fraction times 255 becomes ringPaint
 * alpha (0.5 gives 127), and the card is invalidated each frame.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.animation.ValueAnimator;

final class RingFadeInListener implements ValueAnimator.AnimatorUpdateListener {
	final AudioCardPlayer audioView;

    RingFadeInListener(AudioCardPlayer view) {
    	audioView = view;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        float w = ((Float) animation.getAnimatedValue()).floatValue();
        audioView.ringPaint.setAlpha((int) (255.0f * w));
        audioView.invalidate();
    }
}
