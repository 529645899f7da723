/*
 * Callback that buildAndShowNotification hands to PushDbBussinessHelper.process; it keeps the
 * notification id and the built Notification, and on callback posts them through the sender's
 * postNotification, ignoring the result code.
 */
package com.uc.base.push;

import android.app.Notification;

import com.uc.base.push.business.PushDbBussinessHelper;

final class ShowNotificationCallback implements PushDbBussinessHelper.ICallback {
    final PushNotificationSender sender;
    final int notificationId;
    final Notification notification;

    ShowNotificationCallback(PushNotificationSender pushNotificationSender, int notificationId, Notification notification) {
        this.sender = pushNotificationSender;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override
    public final void onCallback(int code) {
        this.sender.postNotification(this.notificationId, this.notification);
    }
}
