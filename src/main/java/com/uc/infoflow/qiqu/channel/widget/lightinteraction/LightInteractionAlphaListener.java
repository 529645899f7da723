/*
 * Update listener that writes each animated integer into the widget's text paint alpha.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.animation.ValueAnimator;

final class LightInteractionAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final LightInteractionWidget widget;

    LightInteractionAlphaListener(LightInteractionWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must be built with ofInt and values in the 0 to 255 alpha range; a Float
        // here would fail the cast.
        int value = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.widget.textPaint.setAlpha(value);
    }
}
