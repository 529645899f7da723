package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class HideAnimatorListener extends AnimatorListenerAdapter {
    final ModuleRevision owner;

    HideAnimatorListener(ModuleRevision moduleRevision) {
        owner = moduleRevision;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Visibility 8 hides the guide views only after the animation ends, so they stay visible
        // while fading out.
        owner.setViewsVisibility(8, owner.guideView, owner.guideButton);
        owner.onGuideHidden();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (owner.closeView != null) {
            owner.closeView.setOnClickListener(owner);
        }
        // The mask is flagged as not shown as soon as hiding begins.
        owner.maskShown = false;
    }
}
