/*
 * Removes the transition's content view from the notification window layer. The status bar view is
 * removed as well, but only when a content view exists. When contentView is null, nothing is
 * removed.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.base.system.context.AppContextHolder;
import com.uc.framework.NotificationWindowManager;
import com.uc.util.base.thread.ThreadManager;

final class RemoveViewsTask extends ThreadManager.RunnableEx {
    final TransitionWindow window;

    RemoveViewsTask(TransitionWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        if (this.window.contentView != null) {
            NotificationWindowManager.removeView(AppContextHolder.getContext(), this.window.contentView);
            if (this.window.statusBarView != null) {
                NotificationWindowManager.removeView(AppContextHolder.getContext(), this.window.statusBarView);
            }
        }
    }
}
