/*
 * Animator listener whose only action is to hide the owner's download tip view once the fade-out
 * animation ends; the start, cancel and repeat callbacks do nothing.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.animation.Animator;

final class FadeOutListener implements Animator.AnimatorListener {
    final FadeOutRunnable drawableOverlayView;

    FadeOutListener(FadeOutRunnable drawableOverlayView) {
        this.drawableOverlayView = drawableOverlayView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // 8 is View.GONE, so the tip also stops taking layout space.
        this.drawableOverlayView.target.downloadTipView.setVisibility(8);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
