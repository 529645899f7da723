/*
 * Runnable that calls startAnimation on the notification window manager it was built with, so the
 * start can be posted.
 */
package com.uc.framework;

final class AnimationStartTask implements Runnable {
    final NotificationWindowManager manager;

    AnimationStartTask(NotificationWindowManager notificationWindowManager) {
        this.manager = notificationWindowManager;
    }

    @Override
    public final void run() {
        this.manager.startAnimation();
    }
}
