/*
 * Plays the hide form of the login-entrance transition: the content, translate, alpha, overlay and
 * entrance animators all start together with isReversed false. A normal finish shows toWindow,
 * makes fromWindow INVISIBLE (4) and dispatches the end. At start, fromWindow is shown and the
 * title, phone and field views drop to alpha 0. A cancel sets isAnimating, and because Android
 * calls onAnimationEnd after onAnimationCancel, that flag makes the end skip the window swap.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import com.uc.base.util.temp.ViewHelper;

import java.util.List;

public final class HideTransition extends LoginEntranceAnimator {
    @Override
    public final void startAnimation() {
        super.startAnimation();
        this.isReversed = false;
        this.animatorSet = new AnimatorSet();
        this.animatorSet.play(createContentAnimator()).with(createTranslateAnimator(false)).with(createAlphaAnimator(this.panel, false)).with(createAlphaAnimator(this.maskView, false)).with(createOverlayAnimator()).with(createEntranceAnimatorSet());
        this.animatorSet.addListener(this);
        this.animatorSet.start();
    }

    /**
     * Static helper that OutsideTouchListener calls after a touch is released outside its view; it
     * plays a 500 ms 0-to-1 animation through ScaleAnimListener and keeps no reference to it.
     */
    public static void fadeView(View view) {
        ValueAnimator alphaAnimation = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        alphaAnimation.setDuration(500);
        alphaAnimation.addUpdateListener(new ScaleAnimListener(false, view));
        alphaAnimation.start();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.fromWindow.setVisibility(0);
        ViewHelper.setAlpha(this.titleView, 0.0f);
        for (View itemView : (List<View>) this.phoneViews) {
            ViewHelper.setAlpha(itemView, 0.0f);
        }
        for (View fieldView : (List<View>) this.fieldViews) {
            ViewHelper.setAlpha(fieldView, 0.0f);
        }
        // Reset on each start so a cancel from an earlier run does not block this run's end
        // handling.
        this.isAnimating = false;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!this.isAnimating) {
            this.toWindow.setVisibility(0);
            this.fromWindow.setVisibility(4);
            dispatchAnimationEnd();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.isAnimating = true;
    }
}
