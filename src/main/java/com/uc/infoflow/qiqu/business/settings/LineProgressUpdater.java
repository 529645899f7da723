/*
 * Feeds the second check-mark stroke of the clear-cache circle: each frame stores the animator's 0
 * to 1 float in secondHandProgress, which onDraw uses to extend the line from handPointB towards
 * handPointC.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.animation.ValueAnimator;

final class LineProgressUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ClearCacheItem owner;

    LineProgressUpdater(ClearCacheItem clearCacheItem) {
        this.owner = clearCacheItem;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ClearCacheItem.CleanCacheCircleView circleView = this.owner.circleView;
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Invalidates only when the value changed, so repeated frames cost no redraw.
        if (circleView.secondHandProgress != floatValue) {
            circleView.secondHandProgress = floatValue;
            circleView.invalidate();
        }
    }
}
