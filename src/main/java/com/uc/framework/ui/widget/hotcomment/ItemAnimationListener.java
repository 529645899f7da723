/*
 * Watches the end of one slot's scroll animation. Unless the owner is stopped, it posts
 * AnimationRestartTask to ThreadManager queue 2, so the slot's next comment starts in a later task
 * rather than inside this callback.
 */
package com.uc.framework.ui.widget.hotcomment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.util.base.thread.ThreadManager;

final class ItemAnimationListener extends AnimatorListenerAdapter {
    final int index;
    final HotCommentView owner;

    ItemAnimationListener(HotCommentView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        if (!this.owner.stopped) {
            ThreadManager.post(2, new AnimationRestartTask(this));
        }
    }
}
