/*
 * Copies each animated float into SunriseRotateView.innerRotation. It does not invalidate, so the
 * value is used on the view's next draw.
 */
package com.uc.infoflow.qiqu.channel.widget.audio;

import android.animation.ValueAnimator;

final class RingAngleListener implements ValueAnimator.AnimatorUpdateListener {
    final SunriseRotateView ringView;

    RingAngleListener(SunriseRotateView view) {
    	ringView = view;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
    	ringView.innerRotation = ((Float) animation.getAnimatedValue()).floatValue();
    }
}
