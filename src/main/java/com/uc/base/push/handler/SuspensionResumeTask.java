/*
 * Runnable whose only work is calling recordCheck on the PushSuspensionHandler it was built with.
 */
package com.uc.base.push.handler;

final class SuspensionResumeTask implements Runnable {
    final PushSuspensionHandler handler;

    SuspensionResumeTask(PushSuspensionHandler pushSuspensionHandler) {
        this.handler = pushSuspensionHandler;
    }

    @Override
    public final void run() {
        this.handler.recordCheck();
    }
}
