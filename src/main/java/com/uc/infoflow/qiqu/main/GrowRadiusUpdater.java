/*
 * Each frame of startPulse's min-to-mid restore animation writes the animated float into the
 * view's circleRadius and repaints only the given box around the centre.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.ValueAnimator;
import android.graphics.Rect;

final class GrowRadiusUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ChannelTabView pulseView;
    final Rect bounds;

    GrowRadiusUpdater(ChannelTabView pulseView, Rect bounds) {
        this.pulseView = pulseView;
        this.bounds = bounds;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        pulseView.circleRadius = (Float) animation.getAnimatedValue();
        pulseView.invalidate(bounds);
    }
}
