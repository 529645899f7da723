/*
 * Built with a FriendBridgeService and a message string; when run, it passes the message to
 * PushStatistics.reportWakeup.
 */
package com.uc.base.push;

final class WakeupTask implements Runnable {
    final FriendBridgeService service;
    final String message;

    WakeupTask(FriendBridgeService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public final void run() {
        PushStatistics.reportWakeup(this.message);
    }
}
