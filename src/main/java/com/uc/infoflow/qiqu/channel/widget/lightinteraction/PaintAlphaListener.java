/*
 * Update listener that fades the picker highlight and its underline together by writing the same
 * animated integer alpha into both paints.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.animation.ValueAnimator;

final class PaintAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final LightInteractionWidget widget;

    PaintAlphaListener(LightInteractionWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Requires an ofInt animator; a Float value would throw ClassCastException.
        int value = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.widget.pickerPaint.setAlpha(value);
        this.widget.linePaint.setAlpha(value);
    }
}
