package com.uc.infoflow.qiqu.splashscreen;

import com.uc.util.base.thread.ThreadManager;

/**
 * Runs access$2100 on the view first, then requests a redraw.
 */
final class SplashInvalidateTask extends ThreadManager.RunnableEx {
    final AdverSplashView splashView;

    SplashInvalidateTask(AdverSplashView adverSplashView) {
        this.splashView = adverSplashView;
    }

    @Override
    public final void run() {
        AdverSplashView.access$2100(this.splashView);
        this.splashView.invalidate();
    }
}
