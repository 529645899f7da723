/*
 * Listener for the guide's mask animation. At start it shows the middle guide views and the guide
 * itself on a semi-transparent black background, reports step 2 and routes taps to the guide. At
 * end it enables tap dismissal.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

final class MaskAnimatorListener extends AnimatorListenerAdapter {
    final VideoGuideView2 owner;

    MaskAnimatorListener(VideoGuideView2 guideView) {
        owner = guideView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Clicks on the second middle text stop once the mask is fully shown.
        owner.middleSecondText.setClickable(false);
        owner.allowTapDismiss = true;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // 0 is View.VISIBLE; the guide view itself is passed last.
        owner.setViewsVisibility(0, owner.middleGuideLayout, owner.middleFirstText, owner.middleSecondLayout, owner.repeatText, owner);
        if (owner.topGuideText != null) {
            // The top text may be null here, so it is checked before its click is turned off.
            owner.topGuideText.setClickable(false);
        }
        owner.setBackgroundColor(ResTools.getColor("constant_black50"));
        WaStatTracker.getInstance();
        WaStatTracker.reportLeadToVideoSwitch("2");
        owner.setOnClickListener(owner);
    }
}
