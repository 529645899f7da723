/*
 * Copies each animated float into the play button's barWidth field. It does not invalidate, so the
 * new width shows on the button's next redraw.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.animation.ValueAnimator;

final class CircleSweepListener implements ValueAnimator.AnimatorUpdateListener {
	final AudioPlayButton playButton;

    CircleSweepListener(AudioPlayButton button) {
    	playButton = button;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
    	playButton.barWidth = ((Float) animation.getAnimatedValue()).floatValue();
    }
}
