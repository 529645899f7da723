/*
 * Animator listener that makes the animator's panel VISIBLE (0) the moment an animation starts, so
 * it is on screen for the whole run; the end is not handled.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ShowOnStartListener extends AnimatorListenerAdapter {
    final LoginEntranceAnimator target;

    ShowOnStartListener(LoginEntranceAnimator loginEntranceAnimator) {
        this.target = loginEntranceAnimator;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.target.panel.setVisibility(0);
    }
}
