/*
 * Listener for the guide's first step. At start it shows the top hint and the guide, routes clicks
 * on the hint to the guide and reports step 1. Its end callback does nothing beyond the adapter's.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

final class ShowAnimatorListener extends AnimatorListenerAdapter {
    final VideoGuideView2 owner;

    ShowAnimatorListener(VideoGuideView2 guideView) {
        owner = guideView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        owner.setViewsVisibility(0, owner.topGuideLayout, owner.topGuideText, owner);
        owner.topGuideText.setOnClickListener(owner);
        WaStatTracker.getInstance();
        WaStatTracker.reportLeadToVideoSwitch("1");
    }
}
