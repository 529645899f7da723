package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

final class MaskAnimatorListener extends AnimatorListenerAdapter {
    final ModuleRevision owner;

    MaskAnimatorListener(ModuleRevision moduleRevision) {
        owner = moduleRevision;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Once the mask is fully shown, the close view stops taking clicks and maskShown is set.
        owner.closeView.setClickable(false);
        owner.maskShown = true;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // The mask views and the owner are shown at the start, and the guide button is disabled so
        // it cannot be tapped under the mask.
        owner.setViewsVisibility(0, owner.maskTitleView, owner.maskIconView, owner.maskTipView, owner.maskButton, owner);
        if (owner.guideButton != null) {
            owner.guideButton.setClickable(false);
        }
        // A half-transparent black background dims the content behind the mask.
        owner.setBackgroundColor(ResTools.getColor("constant_black50"));
        WaStatTracker.getInstance();
        // Reports "2" as the lead-to-video-switch event, separate from the "1" sent when the guide
        // appears.
        WaStatTracker.reportLeadToVideoSwitch("2");
        owner.setOnClickListener(owner);
    }
}
