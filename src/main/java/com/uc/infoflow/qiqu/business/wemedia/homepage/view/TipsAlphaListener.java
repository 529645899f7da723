/*
 * Fades the tips popup: on each animation frame it applies the animator's current value as the
 * alpha of the owner's content layout.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.animation.ValueAnimator;

import com.uc.base.util.temp.ViewHelper;

final class TipsAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final SubscriberTipsWindow.TipsAnimator owner;

    TipsAlphaListener(SubscriberTipsWindow.TipsAnimator subscriberTipsWindow) {
        this.owner = subscriberTipsWindow;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast fails.
        ViewHelper.setAlpha(this.owner.getContentLayout(), ((Float) animation.getAnimatedValue()).floatValue());
    }
}
