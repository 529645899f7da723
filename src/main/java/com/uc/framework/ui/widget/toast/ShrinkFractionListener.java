/*
 * Each frame, drives a TopBottomToast's mFraction downward as 1 minus the animated fraction (0.25
 * elapsed gives 0.75), then invalidates the toast so it redraws.
 */
package com.uc.framework.ui.widget.toast;

import android.animation.ValueAnimator;

final class ShrinkFractionListener
implements ValueAnimator.AnimatorUpdateListener {
    final TopBottomToast mToast;

    ShrinkFractionListener(TopBottomToast topBottomToast) {
        this.mToast = topBottomToast;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();
        this.mToast.mFraction = 1.0f - fraction;
        this.mToast.invalidate();
    }
}
