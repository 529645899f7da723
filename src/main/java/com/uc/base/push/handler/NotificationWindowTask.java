/*
 * Removes the handler's suspension view from the window manager using the application context,
 * reports state 1004 to that view, then calls clearSuspensionView; the view is used before that
 * call, so this order must hold.
 */
package com.uc.base.push.handler;

import com.uc.base.system.context.AppContextHolder;
import com.uc.framework.NotificationWindowManager;

final class NotificationWindowTask implements Runnable {
    final PushSuspensionHandler handler;

    NotificationWindowTask(PushSuspensionHandler pushSuspensionHandler) {
        this.handler = pushSuspensionHandler;
    }

    @Override
    public final void run() {
        NotificationWindowManager.removeWindow(AppContextHolder.getApplicationContext(), this.handler.suspensionView);
        this.handler.suspensionView.onStateChanged(1004);
        PushSuspensionHandler.clearSuspensionView(this.handler);
    }
}
