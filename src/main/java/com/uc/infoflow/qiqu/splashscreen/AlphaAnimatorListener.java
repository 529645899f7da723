/*
 * Keeps AdverSplashView.scaling true while the attached animator runs. The flag is set when the
 * animator starts and cleared when it ends or is cancelled, so a zoom that is cut short also
 * leaves scaling false.
 */
package com.uc.infoflow.qiqu.splashscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AlphaAnimatorListener extends AnimatorListenerAdapter {
    final AdverSplashView adverSplashView;

    AlphaAnimatorListener(AdverSplashView adverSplashView) {
        this.adverSplashView = adverSplashView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        adverSplashView.scaling = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        adverSplashView.scaling = false;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        adverSplashView.scaling = true;
    }
}
