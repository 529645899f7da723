/*
 * Animator listener that records, on the SlideAnimatorListener's owner, which position is
 * animating. It stores the target position at start and resets to -1 on end or cancel.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.Animator;

final class VisibilityAnimatorListener implements Animator.AnimatorListener {
    final SlideAnimatorListener owner;

    VisibilityAnimatorListener(SlideAnimatorListener depthCounter) {
        owner = depthCounter;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Cancel resets too, so an interrupted animation does not leave a stale position.
        owner.owner.animatingPosition = -1;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.owner.animatingPosition = -1;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        owner.owner.animatingPosition = owner.targetPosition;
    }
}
