/*
 * Runnable whose run delegates to the handler's recordCheck, using the handler passed to its
 * constructor.
 */
package com.uc.base.push.handler;

final class SuspensionRetryTask implements Runnable {
    final PushSuspensionHandler handler;

    SuspensionRetryTask(PushSuspensionHandler pushSuspensionHandler) {
        this.handler = pushSuspensionHandler;
    }

    @Override
    public final void run() {
        this.handler.recordCheck();
    }
}
