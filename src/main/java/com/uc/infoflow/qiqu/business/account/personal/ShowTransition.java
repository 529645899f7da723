/*
 * Plays the show form of the login-entrance transition: the same parallel animators as
 * HideTransition, but with isReversed true and the reversed flags. A normal finish makes toWindow
 * INVISIBLE (4), keeps fromWindow visible and dispatches the end. As in the hide form,
 * onAnimationCancel sets isAnimating, so the end step is skipped for a cancelled run.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.animation.Animator;
import android.animation.AnimatorSet;

public final class ShowTransition extends LoginEntranceAnimator {
    @Override
    public final void startAnimation() {
        super.startAnimation();
        this.isReversed = true;
        this.animatorSet = new AnimatorSet();
        this.animatorSet.play(createContentAnimator()).with(createTranslateAnimator(true)).with(createAlphaAnimator(this.panel, true)).with(createAlphaAnimator(this.maskView, true)).with(createOverlayAnimator()).with(createEntranceAnimatorSet());
        this.animatorSet.addListener(this);
        this.animatorSet.start();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.fromWindow.setVisibility(0);
        // Cleared on each start so an earlier cancel does not suppress this run's end.
        this.isAnimating = false;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!this.isAnimating) {
            this.toWindow.setVisibility(4);
            this.fromWindow.setVisibility(0);
            dispatchAnimationEnd();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.isAnimating = true;
    }
}
