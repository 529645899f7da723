package com.uc.base.push.handler;

/**
 * Detaches the floating ball (hideSuspension's step on thread 2).
 */
final class SuspensionAccessTask implements Runnable {
    final PushSuspensionHandler handler;

    SuspensionAccessTask(PushSuspensionHandler pushSuspensionHandler) {
        this.handler = pushSuspensionHandler;
    }

    @Override
    public final void run() {
        PushSuspensionHandler.postDetachView(this.handler);
    }
}
