/*
 * Fades the card animator's content layer out by setting its alpha to one minus the animation's
 * current fraction, so it goes from fully opaque to transparent.
 */
package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.animation.ValueAnimator;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WeMediaCardAnimator cardAnimator;

    AlphaUpdateListener(WeMediaCardAnimator weMediaCardAnimator) {
        this.cardAnimator = weMediaCardAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // At fraction 0.25 the alpha is 0.75; at the end it reaches 0.
        this.cardAnimator.contentLayer.setAlpha(1.0f - valueAnimator.getAnimatedFraction());
    }
}
