/*
 * Update listener that stores each animated float as the widget's circle radius and invalidates
 * the widget so the circle is redrawn at that size.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.animation.ValueAnimator;

final class RadiusAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final LightInteractionWidget widget;

    RadiusAnimationListener(LightInteractionWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.widget.radius = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.widget.invalidate();
    }
}
