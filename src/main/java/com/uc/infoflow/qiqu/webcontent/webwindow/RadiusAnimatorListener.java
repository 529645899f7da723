/*
 * Drives two opposing radii on the web window from one animated fraction, then redraws the window.
 * With maxRadius 100 and fraction 0.5, radius1 becomes 50 and radius2 becomes (int)(1.16 × 100) =
 * 116. As the fraction grows, radius1 grows and radius2 shrinks.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.animation.ValueAnimator;

final class RadiusAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final WebWindow window;

    RadiusAnimatorListener(WebWindow window) {
        this.window = window;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.window.radius1 = (int) (this.window.maxRadius * f);
        this.window.radius2 = (int) ((1.6600001f - f) * this.window.maxRadius);
        this.window.invalidate();
    }
}
