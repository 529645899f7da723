/*
 * When run, tells the splash view's callback, if one is set, that the fade-out animation ended,
 * and only then sets the view's paint alpha back to 255, fully opaque, for later draws.
 */
package com.uc.infoflow.qiqu.splashscreen;

import com.uc.util.base.thread.ThreadManager;

final class FadeOutEndTask extends ThreadManager.RunnableEx {
    final FadeOutEndListener fadeOutListener;

    FadeOutEndTask(FadeOutEndListener fadeOutEndListener) {
        this.fadeOutListener = fadeOutEndListener;
    }

    @Override
    public final void run() {
        if (this.fadeOutListener.adverSplashView.splashCallback != null) {
            this.fadeOutListener.adverSplashView.splashCallback.onFadeOutAnimationEnd();
        }
        this.fadeOutListener.adverSplashView.mPaint.setAlpha(255);
    }
}
