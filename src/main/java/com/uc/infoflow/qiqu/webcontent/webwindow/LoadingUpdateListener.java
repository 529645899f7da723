package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.animation.ValueAnimator;

/**
 * Pulses the two loading circles in turn: as the animated scale (0.66 to 1 and back) grows one
 * circle, the other shrinks by the same amount, then the view is redrawn.
 */
final class LoadingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WebWindow view;

    LoadingUpdateListener(WebWindow view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float scale = ((Float) animator.getAnimatedValue()).floatValue();
        this.view.radius1 = (int) (this.view.maxRadius * scale);
        this.view.radius2 = (int) (this.view.maxRadius * (1.66f - scale));
        this.view.invalidate();
    }
}
