/*
 * Cross-fades the two views of a DualImageLayout on each animator tick: the overlay takes the
 * animated alpha and the base view takes the rest, so the two alphas always sum to 1.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.ValueAnimator;

final class CrossfadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DualImageLayout host;

    CrossfadeUpdateListener(DualImageLayout host) {
        this.host = host;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float alpha = ((Float) animator.getAnimatedValue()).floatValue();
        host.overlayView.setAlpha(alpha);
        host.baseView.setAlpha(1.0f - alpha);
    }
}
