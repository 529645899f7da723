/*
 * Lets a FloatingView toggle finish only after its animator ends: onAnimationEnd passes the stored
 * view and show flag to FloatingView.finishToggle.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationEndListener extends AnimatorListenerAdapter {
    final FloatingView controller;
    final boolean show;

    AnimationEndListener(FloatingView floatingView, boolean show) {
        this.controller = floatingView;
        this.show = show;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        FloatingView.finishToggle(this.controller, this.show);
    }
}
