/*
 * Update listener that drives the score dot's radius from each animated float and invalidates the
 * widget so the dot is redrawn.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.animation.ValueAnimator;

final class ScoreRadiusListener implements ValueAnimator.AnimatorUpdateListener {
    final LightInteractionWidget widget;

    ScoreRadiusListener(LightInteractionWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.widget.scoreRadius = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.widget.invalidate();
    }
}
