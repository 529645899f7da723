package com.uc.base.push;

import com.uc.base.push.business.PushDbBussinessHelper;

/**
 * Forwards a database-callback result into notification handling. The result code itself is
 * ignored.
 */
final class PushDbCallback implements PushDbBussinessHelper.ICallback {
    final int callbackType;
    final NotificationInfo callbackData;
    final PushNotificationSender task;
    final PushContext pushContext;

    PushDbCallback(PushNotificationSender pushNotificationSender, PushContext pushContext, int i, NotificationInfo notificationInfo) {
        this.task = pushNotificationSender;
        this.pushContext = pushContext;
        this.callbackType = i;
        this.callbackData = notificationInfo;
    }

    @Override
    public final void onCallback(int i) {
        this.pushContext.show(this.callbackType, this.callbackData, this.task.extras);
    }
}
