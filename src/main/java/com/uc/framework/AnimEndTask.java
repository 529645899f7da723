package com.uc.framework;

/**
 * Completes a pop whose transition animator has ended, then removes itself from the stack's
 * pending list.
 */
final class AnimEndTask implements Runnable {
    final TransitionEndListener mHost;

    AnimEndTask(TransitionEndListener host) {
        mHost = host;
    }

    @Override
    public final void run() {
        mHost.mStack.completePop();
        mHost.mStack.pendingRunnables.remove(this);
    }
}
