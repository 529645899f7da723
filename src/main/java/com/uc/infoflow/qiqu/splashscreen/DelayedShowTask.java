/*
 * Task for ThreadManager that, when run, asks the given SplashWindowController to add its
 * countdown button, so the button is added when the task executes rather than at construction.
 */
package com.uc.infoflow.qiqu.splashscreen;

import com.uc.util.base.thread.ThreadManager;

final class DelayedShowTask extends ThreadManager.RunnableEx {
    final SplashWindowController controller;

    DelayedShowTask(SplashWindowController splashWindowController) {
        this.controller = splashWindowController;
    }

    @Override
    public final void run() {
        this.controller.addCountDownButton();
    }
}
