/*
 * Copies the animator's current fraction into the target's fadeProgress field and invalidates the
 * target so its next draw uses the new value.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.ValueAnimator;

final class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final InfoFlowWindowFactory targetView;

    FractionUpdateListener(InfoFlowWindowFactory targetView) {
        this.targetView = targetView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        targetView.fadeProgress = animator.getAnimatedFraction();
        targetView.invalidate();
    }
}
