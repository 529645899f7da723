/*
 * Callback given to the push database helper; when the database step reports back, it shows the
 * notification through the PushContext with the sender's extras.
 */
package com.uc.base.push;

import com.uc.base.push.business.PushDbBussinessHelper;

final class PushDbCallback implements PushDbBussinessHelper.ICallback {
    final int notificationId;
    final NotificationInfo notificationInfo;
    final PushNotificationSender task;
    final PushContext pushContext;

    PushDbCallback(PushNotificationSender pushNotificationSender, PushContext pushContext, int notificationId, NotificationInfo notificationInfo) {
        this.task = pushNotificationSender;
        this.pushContext = pushContext;
        this.notificationId = notificationId;
        this.notificationInfo = notificationInfo;
    }

    @Override
    public final void onCallback(int resultCode) {
        // The result code is not checked, so the notification is shown whatever the outcome.
        this.pushContext.show(this.notificationId, this.notificationInfo, this.task.extras);
    }
}
