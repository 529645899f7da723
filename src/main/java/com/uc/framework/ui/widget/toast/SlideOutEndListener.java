/*
 * When a progress animation started by animateProgress ends and slide-out was requested, starts a
 * second 200 ms animation. That animation moves the current top/bottom toast down, shrinks its
 * mFraction, and hides its progress view, which is shown again at the end.
 */
package com.uc.framework.ui.widget.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

final class SlideOutEndListener
extends AnimatorListenerAdapter {
    final ToastManager mManager;
    final boolean mSlideOut;

    SlideOutEndListener(ToastManager manager, boolean slideOut) {
        this.mManager = manager;
        this.mSlideOut = slideOut;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.mSlideOut && this.mManager.mTopBottomToast != null) {
            TopBottomToast topBottomToast = this.mManager.mTopBottomToast;
            // The distance is the toast's height minus the toast_line_progress_view_height
            // dimension. For example, a 120 px toast with a 6 px dimension moves 114 px down from
            // its resting place.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(topBottomToast, "TranslationY", 0.0f, (float)(topBottomToast.getBottom() - topBottomToast.getTop() - ResTools.getDimenInt(R.dimen.toast_line_progress_view_height))).setDuration(200L);
            objectAnimator.addUpdateListener(new ShrinkFractionListener(topBottomToast));
            objectAnimator.addListener(new ProgressVisibilityListener(topBottomToast));
            objectAnimator.start();
        }
    }
}
