/*
 * Turns the animated fraction into barPaint alpha, where 1.0 is 255 and 0.5 truncates to 127, and
 * invalidates the button so each step is drawn.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.animation.ValueAnimator;

final class PlayIconFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final AudioPlayButton playButton;

    PlayIconFadeListener(AudioPlayButton button) {
    	playButton = button;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        float w = ((Float) animation.getAnimatedValue()).floatValue();
        playButton.barPaint.setAlpha((int) (255.0f * w));
        playButton.invalidate();
    }
}
