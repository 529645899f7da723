/*
 * Each frame, copies the animator's elapsed fraction, rising from 0 to 1, into a TopBottomToast's
 * mFraction, then invalidates the toast so it redraws with the new value.
 */
package com.uc.framework.ui.widget.toast;

import android.animation.ValueAnimator;

final class ReverseFractionListener
implements ValueAnimator.AnimatorUpdateListener {
    final TopBottomToast mToast;

    ReverseFractionListener(TopBottomToast topBottomToast) {
        this.mToast = topBottomToast;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.mToast.mFraction = valueAnimator.getAnimatedFraction();
        this.mToast.invalidate();
    }
}
