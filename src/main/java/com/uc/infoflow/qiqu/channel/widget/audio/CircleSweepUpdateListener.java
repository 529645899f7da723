/*
 * Writes every animated value into AudioPlayButton.barWidth. No invalidate is issued, so the
 * change appears when the button next draws.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.animation.ValueAnimator;

final class CircleSweepUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final AudioPlayButton playButton;

    CircleSweepUpdateListener(AudioPlayButton button) {
    	playButton = button;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
    	playButton.barWidth = ((Float) animation.getAnimatedValue()).floatValue();
    }
}
