/*
 * Ends a swipe when run. It reports the exit with false to the callbacks, logs an article return
 * when the window is an InfoFlowWebWindow, and then returns the helper to its idle behavior.
 */
package com.uc.framework;

import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

final class ResetRunnable implements Runnable {
    final WindowSwipeHelper helper;

    ResetRunnable(WindowSwipeHelper windowSwipeHelper) {
        this.helper = windowSwipeHelper;
    }

    @Override
    public final void run() {
        this.helper.callbacks.onWindowExitEvent(false);
        if (this.helper.window instanceof InfoFlowWebWindow) {
            WaStatTracker.getInstance();
            WaStatTracker.reportArticleReturn(1);
        }
        this.helper.setBehavior(this.helper.idleBehavior);
    }
}
