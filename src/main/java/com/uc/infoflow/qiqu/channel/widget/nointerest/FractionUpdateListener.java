/*
 * Drives the reveal fill of a NoInterestView. Each animation frame copies the animator's fraction
 * into revealProgress and invalidates the view, so dispatchDraw repaints with the new value.
 */
package com.uc.infoflow.qiqu.channel.widget.nointerest;

import android.animation.ValueAnimator;

final class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final NoInterestView noInterestView;

    FractionUpdateListener(NoInterestView noInterestView) {
        this.noInterestView = noInterestView;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.noInterestView.revealProgress = valueAnimator.getAnimatedFraction();
        this.noInterestView.invalidate();
    }
}
