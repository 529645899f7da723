/*
 * One listener serves both the widget's show and hide animators. On each frame it copies the
 * animator's float value into the overlay mask's alpha.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.animation.ValueAnimator;

import com.uc.base.util.temp.ViewHelper;

final class ShowHideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final InfoFlowImmersionWidget widget;

    ShowHideUpdateListener(InfoFlowImmersionWidget infoFlowImmersionWidget) {
        this.widget = infoFlowImmersionWidget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Updates from any other animator are ignored.
        if (valueAnimator == this.widget.showAnimator || valueAnimator == this.widget.hideAnimator) {
            // The animated value is cast to Float, so both animators must animate floats.
            ViewHelper.setAlpha(this.widget.overlayMask, ((Float) valueAnimator.getAnimatedValue()).floatValue());
        }
    }
}
