/*
 * Runs a held push message through a new PushProcessor again after forcing its style to "1", and
 * passes along the context's extras.
 */
package com.uc.base.push;

final class PushProcessTask implements Runnable {
    final PushContext mContext;
    final NotificationInfo mNotifyHolder;

    PushProcessTask(PushContext pushContext, NotificationInfo notificationInfo) {
        this.mContext = pushContext;
        this.mNotifyHolder = notificationInfo;
    }

    @Override
    public final void run() {
        PushMessage pushMessage = this.mNotifyHolder.pushMessage;
        // Writes into the message's own notification data, so anything else holding this message
        // sees the new style.
        pushMessage.notificationData.put("style", "1");
        new PushProcessor(this.mContext.mContext, false, false).processPushMessage(pushMessage, this.mContext.extras);
    }
}
