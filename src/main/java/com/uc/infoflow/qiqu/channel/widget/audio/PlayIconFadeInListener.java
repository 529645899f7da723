/*
 * Sets the button's barPaint alpha to the animated fraction times 255, for example 0.5 gives 127,
 * then invalidates the button so the new opacity shows.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.animation.ValueAnimator;

final class PlayIconFadeInListener implements ValueAnimator.AnimatorUpdateListener {
    final AudioPlayButton playButton;

    PlayIconFadeInListener(AudioPlayButton button) {
    	playButton = button;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        float w = ((Float) animation.getAnimatedValue()).floatValue();
        playButton.barPaint.setAlpha((int) (255.0f * w));
        playButton.invalidate();
    }
}
