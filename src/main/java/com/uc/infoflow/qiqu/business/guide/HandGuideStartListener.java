/*
 * Listener for the picture guide's exit set: when that set ends, it sets the guide, plan view and
 * title back to VISIBLE; only visibility changes, so alpha and translation stay where the exit
 * animators left them.
 */
package com.uc.infoflow.qiqu.business.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HandGuideStartListener extends AnimatorListenerAdapter {
    final PicGuide.PicGuideView target;

    HandGuideStartListener(PicGuide.PicGuideView target) {
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        PicGuide.PicGuideView.setViewsVisibility(View.VISIBLE, target, target.planView, target.titleView);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
    }
}
