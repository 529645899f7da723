/*
 * Listener for the card's looping animation. It ignores start and end, and on each repeat writes
 * the next frame index and drawable straight into the owning AudioCardBase's fields.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.view.animation.Animation;

final class FrameAnimationListener implements Animation.AnimationListener {
    final AudioCardBase owner;

    FrameAnimationListener(AudioCardBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    /** Advances to the next frame on every repeat, wrapping around at the end. */
    @Override
    public final void onAnimationRepeat(Animation animation) {
        AudioCardBase audioCardBase = this.owner;
        audioCardBase.frameIndex++;
        // With 40 frames, index 39 steps to 40, which equals the length and wraps to 0.
        if (this.owner.frameIndex == this.owner.frameDrawables.length) {
            this.owner.frameIndex = 0;
        }
        this.owner.imageView.setImageDrawable(this.owner.frameDrawables[this.owner.frameIndex]);
    }
}
