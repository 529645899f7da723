/*
 * Animator listener that dismisses a heads-up view when an animation toward alpha 0 ends, passing
 * along the container's post-after-dismiss setting; the start, cancel and repeat callbacks do
 * nothing.
 */
package com.uc.base.push;

import android.animation.Animator;

final class HeadsUpAnimatorListener implements Animator.AnimatorListener {
    final HeadsUpView headsUpView;
    final float newAlpha;

    HeadsUpAnimatorListener(HeadsUpView headsUpView, float alpha) {
        this.headsUpView = headsUpView;
        this.newAlpha = alpha;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // This is an exact float comparison, so only a target of exactly 0.0f dismisses the view;
        // a fade to 0.01 leaves it in place.
        if (this.newAlpha == 0.0f) {
            this.headsUpView.dismiss(false, this.headsUpView.container.isPostNotificationAfterDismiss());
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
