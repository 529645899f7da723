/*
 * Maps each animation frame's fraction linearly onto baseValue plus fraction times rangeValue, and
 * passes that with the fixed startValue to the owning VideoManager's applyExpandFraction.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.ValueAnimator;

final class FloatAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoManager owner;
    final float startValue;
    final float baseValue;
    final float rangeValue;

    FloatAnimatorUpdateListener(VideoManager videoManager, float f, float f2, float f3) {
        this.owner = videoManager;
        this.startValue = f;
        this.baseValue = f2;
        this.rangeValue = f3;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // For example, base 0.2 and range 0.8 at fraction 0.5 give 0.6.
        this.owner.applyExpandFraction(this.startValue, (valueAnimator.getAnimatedFraction() * this.rangeValue) + this.baseValue);
    }
}
