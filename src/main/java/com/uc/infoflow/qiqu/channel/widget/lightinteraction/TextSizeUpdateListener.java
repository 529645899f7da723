/*
 * Update listener that sets the widget's text paint size from each animated float, in pixels,
 * since Paint.setTextSize takes pixel units.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.animation.ValueAnimator;

final class TextSizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LightInteractionWidget widget;

    TextSizeUpdateListener(LightInteractionWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.widget.textPaint.setTextSize(value);
    }
}
