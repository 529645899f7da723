/*
 * Animator listener that copies each frame's animated value onto the splash window's bottom icon
 * layout as its alpha, so the layout fades along with the animation.
 */
package com.uc.infoflow.qiqu.splashscreen;

import android.animation.ValueAnimator;

final class SplashAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SplashWindow splashWindow;

    SplashAlphaUpdateListener(SplashWindow splashWindow) {
        this.splashWindow = splashWindow;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values; any other value type fails this cast.
        Float f = (Float) valueAnimator.getAnimatedValue();
        this.splashWindow.bottomIconLayout.setAlpha(f.floatValue());
    }
}
