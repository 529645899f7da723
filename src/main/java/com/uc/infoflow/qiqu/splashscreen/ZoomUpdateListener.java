/*
 * Animator listener that stores each frame's animated value as the splash view's scale and
 * invalidates the view, so the next draw uses the new zoom.
 */
package com.uc.infoflow.qiqu.splashscreen;

import android.animation.ValueAnimator;

final class ZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AdverSplashView splashView;

    ZoomUpdateListener(AdverSplashView adverSplashView) {
        this.splashView = adverSplashView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.splashView.scale = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.splashView.invalidate();
    }
}
