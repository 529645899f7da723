/*
 * Each frame, sets a TopBottomToast's mFraction to 1 minus the animated fraction, falling from 1
 * to 0 (0.4 elapsed gives 0.6), then invalidates the toast so it redraws.
 */
package com.uc.framework.ui.widget.toast;

import android.animation.ValueAnimator;

final class ToastFractionListener
implements ValueAnimator.AnimatorUpdateListener {
    final TopBottomToast mToast;

    ToastFractionListener(TopBottomToast topBottomToast) {
        this.mToast = topBottomToast;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();
        this.mToast.mFraction = 1.0f - fraction;
        this.mToast.invalidate();
    }
}
