/*
 * Animator listener that keeps the animator's panel visible only while an animation runs: VISIBLE
 * (0) at start and GONE (8) at end. Android calls onAnimationEnd after a cancel too, so a
 * cancelled run also hides the panel.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ToggleVisibilityListener extends AnimatorListenerAdapter {
    final LoginEntranceAnimator target;

    ToggleVisibilityListener(LoginEntranceAnimator loginEntranceAnimator) {
        this.target = loginEntranceAnimator;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.target.panel.setVisibility(8);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.target.panel.setVisibility(0);
    }
}
