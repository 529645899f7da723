/*
 * Runnable that cancels the window stack's animations, so that call can be posted.
 */
package com.uc.framework;

final class PendingRunnable implements Runnable {
    final WindowStack windowStack;

    PendingRunnable(WindowStack windowStack) {
        this.windowStack = windowStack;
    }

    @Override
    public final void run() {
        this.windowStack.cancelAnimations();
    }
}
