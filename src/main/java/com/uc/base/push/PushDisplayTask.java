/*
 * Runnable that, when run, passes its PushContext and NotificationInfo to PushContext.showHeadsUp;
 * it holds no other state.
 */
package com.uc.base.push;

final class PushDisplayTask implements Runnable {
    final PushContext displayHelper;
    final NotificationInfo notificationInfo;

    PushDisplayTask(PushContext pushContext, NotificationInfo notificationInfo) {
        this.displayHelper = pushContext;
        this.notificationInfo = notificationInfo;
    }

    @Override
    public final void run() {
        PushContext.showHeadsUp(this.displayHelper, this.notificationInfo);
    }
}
