/*
 * Listener that, when its animation ends, sets the title, hand row and hand of a
 * VideoSpeedGuideView to 8 (View.GONE), so they stop taking layout space. onAnimationStart only
 * defers to the adapter.
 */
package com.uc.infoflow.qiqu.business.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class VideoSpeedHideListener extends AnimatorListenerAdapter {
    final VideoSpeedGuide.VideoSpeedGuideView videoSpeedView;

    VideoSpeedHideListener(VideoSpeedGuide.VideoSpeedGuideView videoSpeedGuideView) {
        this.videoSpeedView = videoSpeedGuideView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        VideoSpeedGuide.VideoSpeedGuideView.setViewsVisibility(8, this.videoSpeedView.titleView, this.videoSpeedView.handLayout, this.videoSpeedView.handView);
    }
}
