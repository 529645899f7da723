/*
 * Runnable that cancels notification id 50000 on the manipulator's NotificationManager, and does
 * nothing when that manager is null.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

final class CancelTimeoutTask implements Runnable {

    final NotificationAudioManipulator manipulator;

    CancelTimeoutTask(NotificationAudioManipulator manipulator) {
        this.manipulator = manipulator;
    }
    @Override
    public final void run() {
        if (manipulator.notificationManager != null) {
            manipulator.notificationManager.cancel(50000);
        }
    }

}
