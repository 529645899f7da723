/*
 * Drives the filled arc of the clear-cache circle: on each animation frame it copies the
 * animator's integer value, which runs from 0 to 360 in ClearCacheItem, into sweepAngle.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.animation.ValueAnimator;

final class ArcSweepUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ClearCacheItem owner;

    ArcSweepUpdater(ClearCacheItem clearCacheItem) {
        this.owner = clearCacheItem;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ClearCacheItem.CleanCacheCircleView circleView = this.owner.circleView;
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        // Redraws only when the angle changed, so frames that round to the same value cost no
        // repaint.
        if (circleView.sweepAngle != intValue) {
            circleView.sweepAngle = intValue;
            circleView.invalidate();
        }
    }
}
