/*
 * Forwards each frame of a ValueAnimator to the host ClearCacheItem's circle view as its radius.
 * The animator must produce Integer values, because any other type fails the cast.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.animation.ValueAnimator;

final class RadiusAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final ClearCacheItem host;

    RadiusAnimListener(ClearCacheItem clearcacheitem) {
        host = clearcacheitem;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        host.circleView.setRadius(((Integer) valueanimator.getAnimatedValue()).intValue());
    }
}
