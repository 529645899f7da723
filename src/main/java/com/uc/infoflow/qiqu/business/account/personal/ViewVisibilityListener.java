/*
 * Animator listener that shows one given view (VISIBLE) when the animation starts and takes it out
 * of layout (GONE) when it ends. This includes a cancel, since Android calls onAnimationEnd after
 * onAnimationCancel.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ViewVisibilityListener extends AnimatorListenerAdapter {
    final View view;
    final LoginEntranceAnimator target;

    ViewVisibilityListener(LoginEntranceAnimator loginEntranceAnimator, View view) {
        this.target = loginEntranceAnimator;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.view.setVisibility(0);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.view.setVisibility(8);
    }
}
