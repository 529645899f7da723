/*
 * Holds one AdverSplashView and, when run, resets its pressed flag before invalidating, so the
 * redraw that follows already sees the unpressed state.
 */
package com.uc.infoflow.qiqu.splashscreen;

import com.uc.util.base.thread.ThreadManager;

/**
 * Clears the view's pressed state, then requests a redraw.
 */
final class SplashInvalidateTask extends ThreadManager.RunnableEx {
    final AdverSplashView splashView;

    SplashInvalidateTask(AdverSplashView adverSplashView) {
        this.splashView = adverSplashView;
    }

    @Override
    public final void run() {
        this.splashView.pressed = false;
        this.splashView.invalidate();
    }
}
