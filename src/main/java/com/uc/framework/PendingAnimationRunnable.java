/*
 * Runs completePush on the listener's window stack, then removes this task from that stack's
 * pendingRunnables list.
 */
package com.uc.framework;

final class PendingAnimationRunnable implements Runnable {
    final PushAnimateListener listener;

    PendingAnimationRunnable(PushAnimateListener pushAnimateListener) {
        this.listener = pushAnimateListener;
    }

    @Override
    public final void run() {
        this.listener.windowStack.completePush();
        this.listener.windowStack.pendingRunnables.remove(this);
    }
}
