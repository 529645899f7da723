/*
 * Animator listener that makes one given view VISIBLE (0) as its animation starts and leaves the
 * view's visibility untouched when the animation ends.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowViewListener extends AnimatorListenerAdapter {
    final View view;
    final LoginEntranceAnimator target;

    ShowViewListener(LoginEntranceAnimator loginEntranceAnimator, View view) {
        this.target = loginEntranceAnimator;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.view.setVisibility(0);
    }
}
