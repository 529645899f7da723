/*
 * Runnable that, when run, calls PushSuspensionHandler.attachSuspensionView with the handler given
 * at construction and does no checks of its own.
 */
package com.uc.base.push.handler;

/**
 * Attaches the floating ball (showSuspension's step on thread 2).
 */
final class SuspensionRecheckTask implements Runnable {
    final PushSuspensionHandler handler;

    SuspensionRecheckTask(PushSuspensionHandler pushSuspensionHandler) {
        this.handler = pushSuspensionHandler;
    }

    @Override
    public final void run() {
        PushSuspensionHandler.attachSuspensionView(this.handler);
    }
}
