package com.uc.framework;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends a push run as a property animation: the completion is posted and tracked on the stack's
 * pending list. A cancel is handled like the end, once.
 */
final class PushAnimatorListener extends AnimatorListenerAdapter {
    final WindowStack owner;
    private boolean finished = false;

    PushAnimatorListener(WindowStack windowStack) {
        this.owner = windowStack;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        onAnimationEnd(animator);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.finished) {
            this.finished = true;
            AnimStopTask task = new AnimStopTask(this);
            this.owner.pendingRunnables.add(task);
            this.owner.post(task);
        }
    }
}
