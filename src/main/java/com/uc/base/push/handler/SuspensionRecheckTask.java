package com.uc.base.push.handler;

/**
 * Runs the handler's recheck step as a task.
 */
final class SuspensionRecheckTask implements Runnable {
    final PushSuspensionHandler handler;

    SuspensionRecheckTask(PushSuspensionHandler pushSuspensionHandler) {
        this.handler = pushSuspensionHandler;
    }

    @Override
    public final void run() {
        PushSuspensionHandler.access$2900(this.handler);
    }
}
