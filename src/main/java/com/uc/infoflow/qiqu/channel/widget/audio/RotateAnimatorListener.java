/*
 * Copies each animated value from a ValueAnimator into the owning SunriseRotateView's
 * outerRotation and invalidates the view, so the next drawSunrise pass turns the small sunrise
 * layer to that angle.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.animation.ValueAnimator;

final class RotateAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final SunriseRotateView owner;

    RotateAnimatorListener(SunriseRotateView sunriseRotateView) {
        this.owner = sunriseRotateView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.owner.outerRotation = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.owner.invalidate();
    }
}
