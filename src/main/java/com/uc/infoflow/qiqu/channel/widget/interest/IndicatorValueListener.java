/*
 * Update listener that copies an integer animator's current value into the widget's overlayAlpha
 * and then invalidates it, so every frame redraws with the new overlay alpha.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.animation.ValueAnimator;

public final class IndicatorValueListener implements ValueAnimator.AnimatorUpdateListener {
    final InterestWidget view;

    public IndicatorValueListener(InterestWidget widget) {
        this.view = widget;
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an animator built with int values; a float animator throws
        // ClassCastException here.
        Integer value = (Integer)animator.getAnimatedValue();
        this.view.overlayAlpha = value;
        this.view.invalidate();
    }
}
