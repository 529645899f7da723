/*
 * When the fade-out animator ends, posts a FadeOutEndTask to the ad view's message queue, so the
 * follow-up work runs on a later turn of the UI loop. onAnimationCancel adds nothing beyond the
 * adapter's default.
 */
package com.uc.infoflow.qiqu.splashscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 淡出动画结束监听器
 */
final class FadeOutEndListener extends AnimatorListenerAdapter {
    final AdverSplashView adverSplashView;

    FadeOutEndListener(AdverSplashView adverSplashView) {
        this.adverSplashView = adverSplashView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        adverSplashView.post(new FadeOutEndTask(this));
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
    }
}
