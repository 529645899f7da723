/*
 * Maps the animated fraction onto the button's bitmapPaint alpha, for example 0.5 to 127 after
 * truncation. It does not invalidate the button.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.animation.ValueAnimator;

final class PauseIconAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final AudioPlayButton playButton;

    PauseIconAlphaListener(AudioPlayButton button) {
    	playButton = button;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        float w = ((Float) animation.getAnimatedValue()).floatValue();
        playButton.bitmapPaint.setAlpha((int) (255.0f * w));
    }
}
