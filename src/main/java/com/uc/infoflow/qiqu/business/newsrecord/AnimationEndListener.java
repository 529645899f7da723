/*
 * Deletes a captured list of records through NewsRecordWindow.deleteRecords when an animation
 * stops, whether it ends or is cancelled, so the removal follows the animation.
 */
package com.uc.infoflow.qiqu.business.newsrecord;

import android.animation.Animator;

import java.util.List;

final class AnimationEndListener implements Animator.AnimatorListener {
    final List list;
    final NewsRecordWindow owner;
    /**
     * Set on the first stop callback, because Android reports a cancel followed by an end for the
     * same run, and this keeps deleteRecords from running twice.
     */
    private boolean done;

    AnimationEndListener(NewsRecordWindow recordWindow, List removed) {
        this.owner = recordWindow;
        this.list = removed;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Removal runs once on end or cancel, so a cancelled animation still removes the items.
        removeOnce();
    }

    private void removeOnce() {
        if (!this.done) {
            this.done = true;
            this.owner.deleteRecords(this.list);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        removeOnce();
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
