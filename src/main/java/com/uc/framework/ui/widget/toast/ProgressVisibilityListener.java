/*
 * Hides a TopBottomToast's progress view (GONE, 8) when the watched animation starts and makes it
 * VISIBLE (0) again when it ends.
 */
package com.uc.framework.ui.widget.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ProgressVisibilityListener
extends AnimatorListenerAdapter {
    final TopBottomToast mToast;

    ProgressVisibilityListener(TopBottomToast topBottomToast) {
        this.mToast = topBottomToast;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The null check covers toasts that have no progress view, and the visibility test means
        // setVisibility is called only when the state actually changes.
        if (this.mToast.mProgressView != null && this.mToast.mProgressView.getVisibility() != 0) {
            this.mToast.mProgressView.setVisibility(0);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (this.mToast.mProgressView != null && this.mToast.mProgressView.getVisibility() == 0) {
            this.mToast.mProgressView.setVisibility(8);
        }
    }
}
