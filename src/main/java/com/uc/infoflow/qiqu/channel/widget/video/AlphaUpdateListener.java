/*
 * Animator update listener that fades a VideoCardView's title linearly from alphaStart by
 * alphaDelta as the animation advances.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoCardView target;
    final float alphaStart;
    final float alphaDelta;

    AlphaUpdateListener(VideoCardView animationTarget, float alphaStart, float alphaDelta) {
        target = animationTarget;
        this.alphaStart = alphaStart;
        this.alphaDelta = alphaDelta;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        // Uses the interpolated fraction; e.g. start 0.2, delta 0.8, fraction 0.5 gives alpha 0.6.
        target.titleView.setAlpha(this.alphaStart + (this.alphaDelta * animatedFraction));
    }
}
