/*
 * Maps each frame to a full turn: it stores 360 times the animated fraction in the SnowLayerView's
 * snowRotation and invalidates the view so it redraws.
 */
package com.uc.infoflow.qiqu.business.weather.view.anim;

import android.animation.ValueAnimator;

final class FlakeRotationListener implements ValueAnimator.AnimatorUpdateListener {

    final SnowLayerView target;

    FlakeRotationListener(SnowLayerView target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.snowRotation = 360 * animation.getAnimatedFraction();
        target.invalidate();
    }
}
