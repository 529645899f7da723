/*
 * Chains VideoManager side animations. When a slide finishes without being cancelled, it starts a
 * 400 ms slide of the same card to the progress for the NORMAL state, with a
 * VisibilityAnimatorListener wrapping this listener. unusedFlag is shared with the owner as the
 * cancel marker and is cleared at each start, so a restarted animation can chain again.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.Animator;

final class SlideAnimatorListener implements Animator.AnimatorListener {
    final VideoManager owner;
    final VideoCard targetView;
    final int targetPosition;

    SlideAnimatorListener(VideoManager videoManager, VideoCard videoCard, int i) {
        this.owner = videoManager;
        this.targetView = videoCard;
        this.targetPosition = i;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.owner.unusedFlag = false;
    }

    /**
     * Cancelling an Animator calls onAnimationCancel before onAnimationEnd. A cancelled run
     * therefore only resets playingPosition, while a completed one chains a second 400 ms slide.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.owner.unusedFlag) {
            this.owner.startSideAnimation(this.targetView, this.targetPosition, VideoManager.getProgressForState(VideoManager.NORMAL), 400, new VisibilityAnimatorListener(this));
        } else {
            this.owner.playingPosition = -1;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Set here so that onAnimationEnd, which follows a cancel, sees the run as cancelled.
        this.owner.unusedFlag = true;
        this.owner.playingPosition = -1;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
