package com.uc.framework;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Guards against delivering both a cancel and an end for the same pop. Once a cancel has been
 * seen, a later end callback is ignored.
 */
final class PopAnimatorListener extends AnimatorListenerAdapter {
    final WindowStack windowStack;
    boolean finished = false;

    PopAnimatorListener(WindowStack windowStack) {
        this.windowStack = windowStack;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        if (!this.finished) {
            this.finished = true;
            WindowStack stack = this.windowStack;
            stack.post(stack.cancelRunnable);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // An end is queued on the stack's pending list before posting, so it can be tracked until
        // it runs.
        if (!this.finished) {
            PopEndRunnable popEndRunnable = new PopEndRunnable(this);
            this.windowStack.pendingRunnables.add(popEndRunnable);
            this.windowStack.post(popEndRunnable);
        }
    }
}
