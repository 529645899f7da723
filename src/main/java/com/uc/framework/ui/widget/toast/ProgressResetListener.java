/*
 * Sets a TopBottomToast's mFraction to exactly 0 when the watched animation starts and to exactly
 * 1 when it ends. Neither step calls invalidate, so the toast only redraws when something else
 * asks it to.
 */
package com.uc.framework.ui.widget.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ProgressResetListener
extends AnimatorListenerAdapter {
    final TopBottomToast mToast;

    ProgressResetListener(TopBottomToast topBottomToast) {
        this.mToast = topBottomToast;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.mToast.mFraction = 1.0f;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.mToast.mFraction = 0.0f;
    }
}
