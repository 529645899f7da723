package com.uc.infoflow.qiqu.business.newsrecord;

import android.animation.Animator;

import java.util.List;

final class AnimationEndListener implements Animator.AnimatorListener {
    final List list;
    final NewsRecordWindow owner;

    AnimationEndListener(NewsRecordWindow recordWindow, List removed) {
        this.owner = recordWindow;
        this.list = removed;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Removal runs on both end and cancel, so a cancelled animation still removes the items.
        this.owner.deleteRecords(this.list);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.owner.deleteRecords(this.list);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
