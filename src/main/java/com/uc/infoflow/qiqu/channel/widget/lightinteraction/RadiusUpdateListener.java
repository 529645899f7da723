/*
 * Update listener that sets the widget's circle radius from each animated float, then invalidates
 * the widget so the next draw uses it.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.animation.ValueAnimator;

final class RadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LightInteractionWidget widget;

    RadiusUpdateListener(LightInteractionWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.widget.radius = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.widget.invalidate();
    }
}
