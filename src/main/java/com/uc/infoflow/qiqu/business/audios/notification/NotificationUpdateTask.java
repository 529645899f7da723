/*
 * Runnable that, when the cover is not yet loaded, updates the colors and cover on the
 * manipulator, then fetches the NotificationManager and posts the manipulator's notification.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.app.NotificationManager;

import com.uc.base.util.assistant.ExceptionHandler;

/**
 * Loads the cover when needed and posts the audio notification.
 */
final class NotificationUpdateTask implements Runnable {
    final NotificationAudioManipulator manipulator;

    /**
     * @param manipulator the manipulator whose notification is posted
     */
    NotificationUpdateTask(NotificationAudioManipulator manipulator) {
        this.manipulator = manipulator;
    }

    @Override
    public final void run() {
        if (!manipulator.coverLoaded) {
            NotificationAudioManipulator.updateColors(manipulator, manipulator.mContext, manipulator.remoteViews);
            manipulator.updateCover();
        }
        try {
            manipulator.notificationManager = (NotificationManager) manipulator.mContext
                    .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            // The fixed id 50000 makes each post replace the previous audio notification; any
            // failure here is reported as fatal.
            manipulator.notificationManager.notify(50000,
                    manipulator.mNotification);   
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
    }
}
