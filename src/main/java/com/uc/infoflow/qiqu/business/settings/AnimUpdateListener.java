/*
 * Copies each float from the animator into firstHandProgress on the owning ClearCacheItem's circle
 * view, and redraws the view only when that value has changed.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.animation.ValueAnimator;

final class AnimUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final ClearCacheItem owner;

    AnimUpdateListener(ClearCacheItem cachesettingitem) {
        owner = cachesettingitem;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        ClearCacheItem.CleanCacheCircleView progressview = owner.circleView;
        float f = ((Float)valueanimator.getAnimatedValue()).floatValue();
        // An equal value needs no redraw, so a frame that repeats the previous value costs no
        // invalidate.
        if(progressview.firstHandProgress != f) {
            progressview.firstHandProgress = f;
            progressview.invalidate();
        }
    }
}
