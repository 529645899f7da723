/*
 * Animation update listener that copies each animated value onto the alpha of the TipsAnimator's
 * content layout, so the animator's float range drives a fade of that layout.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.animation.ValueAnimator;

import com.uc.base.util.temp.ViewHelper;

final class BaseFoldableView implements ValueAnimator.AnimatorUpdateListener {
    final SubscriberTipsWindow.TipsAnimator holder;

    BaseFoldableView(SubscriberTipsWindow.TipsAnimator tipsAnimator) {
        this.holder = tipsAnimator;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, or this cast fails on each frame.
        ViewHelper.setAlpha(this.holder.getContentLayout(), ((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
