/*
 * Writes each animated float into pulseRadius, the circle drawn by ChannelTabView.drawCircles, and
 * repaints only the box passed in, which is sized from the max radius.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.ValueAnimator;
import android.graphics.Rect;

final class PulseRadiusUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ChannelTabView pulseView;
    final Rect bounds;

    PulseRadiusUpdater(ChannelTabView pulseView, Rect bounds) {
        this.pulseView = pulseView;
        this.bounds = bounds;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        pulseView.pulseRadius = (Float) animation.getAnimatedValue();
        pulseView.invalidate(bounds);
    }
}
