/*
 * Update listener for the scale animator in EdgeOverScrollAnimation.start; on each frame it
 * applies the animated float as the tab view's scaleX.
 */
package com.uc.framework.ui.widget;

import android.animation.ValueAnimator;
import android.view.View;

import com.uc.base.util.temp.ViewHelper;

final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final EdgeOverScrollAnimation animation;
    final View view;

    ScaleUpdateListener(EdgeOverScrollAnimation edgeOverScrollAnimation, View view) {
        this.animation = edgeOverScrollAnimation;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // The pivot is reset each frame to the right edge at mid-height, matching the drag
        // stretch, so the view shrinks back toward that edge.
        ViewHelper.setPivotX(this.view, (float) this.view.getWidth());
        ViewHelper.setPivotY(this.view, (float) (this.view.getHeight() / 2));
        ViewHelper.setScaleX(this.view, floatValue);
    }
}
