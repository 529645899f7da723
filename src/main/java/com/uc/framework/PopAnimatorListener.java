/*
 * Listens to a pop animation on a window stack. On the first cancel it sets finished and posts the
 * stack's cancelRunnable. An end with no prior cancel queues a ClearLayerTask, adding it to
 * pendingRunnables before posting it. Since an end follows a cancel, the flag keeps a cancelled
 * pop from also queuing the clearing task.
 */
package com.uc.framework;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class PopAnimatorListener extends AnimatorListenerAdapter {
    final WindowStack owner;
    boolean finished = false;

    PopAnimatorListener(WindowStack windowStack) {
        this.owner = windowStack;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        if (!this.finished) {
            this.finished = true;
            WindowStack stack = this.owner;
            stack.post(stack.cancelRunnable);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.finished) {
            ClearLayerTask popEndRunnable = new ClearLayerTask(this);
            this.owner.pendingRunnables.add(popEndRunnable);
            this.owner.post(popEndRunnable);
        }
    }
}
