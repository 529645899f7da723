/*
 * Posting this task runs recordCheck on the captured PushSuspensionHandler. It holds no other
 * state.
 */
package com.uc.base.push.handler;

final class SuspensionUpdateTask implements Runnable {
    final PushSuspensionHandler handler;

    SuspensionUpdateTask(PushSuspensionHandler pushSuspensionHandler) {
        this.handler = pushSuspensionHandler;
    }

    @Override
    public final void run() {
        this.handler.recordCheck();
    }
}
