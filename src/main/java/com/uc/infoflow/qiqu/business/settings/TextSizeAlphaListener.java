/*
 * On each animation frame, sets a ClearCacheItem's detail text size in pixels from the animated
 * Float value and its alpha from the animated fraction, so the text fades in as the animation
 * advances.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.animation.ValueAnimator;

final class TextSizeAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final ClearCacheItem owner;

    TextSizeAlphaListener(ClearCacheItem clearCacheItem) {
        this.owner = clearCacheItem;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.owner.detailView.setTextSize(0, ((Float) valueAnimator.getAnimatedValue()).floatValue());
        this.owner.detailView.setAlpha(valueAnimator.getAnimatedFraction());
    }
}
