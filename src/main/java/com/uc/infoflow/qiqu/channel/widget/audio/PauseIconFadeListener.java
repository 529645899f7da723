/*
 * Scales the animated fraction 0 to 1 onto bitmapPaint alpha 0 to 255, so 0.5 gives 127 after the
 * int cast. No redraw is requested here.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.animation.ValueAnimator;

final class PauseIconFadeListener implements ValueAnimator.AnimatorUpdateListener {
	final AudioPlayButton playButton;

    PauseIconFadeListener(AudioPlayButton button) {
    	playButton = button;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        float w = ((Float) animation.getAnimatedValue()).floatValue();
        playButton.bitmapPaint.setAlpha((int) (255.0f * w));
    }
}
