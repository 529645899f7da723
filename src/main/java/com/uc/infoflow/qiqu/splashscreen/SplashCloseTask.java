/*
 * Runnable that tells an optional close listener the splash screen has closed and whether the
 * controller marks the splash as shown. The flag is read when the task runs, not when it is built;
 * with no listener, running does nothing.
 */
package com.uc.infoflow.qiqu.splashscreen;

import com.uc.infoflow.qiqu.base.StartupManager;

final class SplashCloseTask implements Runnable {
    final StartupManager.ISplashScreenClose closeListener;
    final SplashWindowController controller;

    SplashCloseTask(SplashWindowController splashWindowController, StartupManager.ISplashScreenClose iSplashScreenClose) {
        this.controller = splashWindowController;
        this.closeListener = iSplashScreenClose;
    }

    @Override
    public final void run() {
        if (this.closeListener != null) {
            this.closeListener.onSplashScreenClosed(this.controller.splashShown);
        }
    }
}
