/*
 * Listener for the slide guide's animation: when the animation ends, it makes the overlay, its
 * arrow bar and its caption VISIBLE, and on start it does nothing beyond the default callback.
 */
package com.uc.infoflow.qiqu.business.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SlideGuideStartListener extends AnimatorListenerAdapter {
    final SlideGuide.SlideGuideView target;

    SlideGuideStartListener(SlideGuide.SlideGuideView target) {
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        SlideGuide.SlideGuideView.setViewsVisibility(AbstractGuideView.VISIBLE, target, target.arrowView, target.closeText);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
    }
}
