/*
 * Runs the immersive transition after the base class has prepared it. A 0-to-1 animator with an
 * ease-out-quart curve drives a slide listener. A snapshot of the video taken up front is handed
 * to a listener on the same animator.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.uc.framework.ui.fade.interpolator.EaseOutQuartInterpolator;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.callback.VideoCommentWebWinHandler;

/**
 * 沉浸式动画
 */

public final class VideoImmersionAnimator extends VideoTransitionBase {
	
    public VideoImmersionAnimator(Object param1) {
        super(param1);
    }

    @Override
    public final void startAnimation() {
        super.startAnimation();
        final ValueAnimator valuereanimator = ValueAnimator.ofFloat(new float[] {0.0F, 1.0F});
        ImageView imageview = captureVideoSnapshot();
        // The video card comes from the target window's callback only when that callback is a
        // VideoCommentWebWinHandler; otherwise the slide listener gets null. toWindow must be an
        // InfoFlowWebWindow.
        VideoCardView videoWidget = ((InfoFlowWebWindow)toWindow).callback instanceof VideoCommentWebWinHandler ? ((VideoCommentWebWinHandler)((InfoFlowWebWindow)toWindow).callback).videoWidget : null;
        valuereanimator.addUpdateListener(new SlideAnimatorUpdateListener(this, videoWidget));
        valuereanimator.setInterpolator(new EaseOutQuartInterpolator());
        valuereanimator.setDuration(this.getAnimationDuration());
        valuereanimator.addListener(new ShowSnapListener(this, imageview));
        valuereanimator.start();
    }
}
