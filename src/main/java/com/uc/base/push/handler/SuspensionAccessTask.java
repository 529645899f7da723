package com.uc.base.push.handler;

/**
 * Posts the handler's deferred access step as a task.
 */
final class SuspensionAccessTask implements Runnable {
    final PushSuspensionHandler handler;

    SuspensionAccessTask(PushSuspensionHandler pushSuspensionHandler) {
        this.handler = pushSuspensionHandler;
    }

    @Override
    public final void run() {
        PushSuspensionHandler.access$2600(this.handler);
    }
}
