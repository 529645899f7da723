/*
 * On every animation frame, shrinks the owning ClearCacheItem: the circle takes the animated
 * integer radius, while the detail text scales down from startSize and fades from full opacity
 * toward zero.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.animation.ValueAnimator;

final class CollapseAnimationListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final float startSize;
    final ClearCacheItem owner;

    CollapseAnimationListener(ClearCacheItem cachesettingitem, float f) {
        owner = cachesettingitem;
        startSize = f;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        owner.circleView.setRadius(((Integer)valueanimator.getAnimatedValue()).intValue());
        // Unit 0 means pixels. At fraction 0.25 with startSize 40 px, the text is 40 × 0.75 = 30
        // px and the alpha on the next line is 0.75.
        owner.detailView.setTextSize(0, startSize * (1.0F - valueanimator.getAnimatedFraction()));
        owner.detailView.setAlpha(1.0F - valueanimator.getAnimatedFraction());
    }
}
