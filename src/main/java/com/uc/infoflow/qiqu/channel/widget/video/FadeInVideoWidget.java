/*
 * Video transition that runs a 700 ms fade alongside the base start animation. It captures a
 * snapshot of the video and drives a VideoAnimationUpdateListener on the target card. A
 * VideoShowAnimatorListener gets the snapshot for the start and end of the fade. The static helper
 * and private method let that listener call the superclass onAnimationStart.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.uc.framework.ui.animation.interpolator.CurveInterpolator;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.callback.VideoCommentWebWinHandler;

public class FadeInVideoWidget extends VideoTransitionBase {
    // Lets the fade listener reach the superclass animation-start callback.
    static void callSuperOnAnimationStart(FadeInVideoWidget widget) {
        widget.superOnAnimationStart();
    }

    public FadeInVideoWidget(Object obj) {
        super(obj);
    }

    @Override
    public void startAnimation() {
        // The base animation starts first, then the fade runs on its own ValueAnimator.
        super.startAnimation();
        startFadeAnimation();
    }

    protected final void startFadeAnimation() {
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        // Taken before the animator starts so the listener has the snapshot from the first frame.
        ImageView imageView = captureVideoSnapshot();
        // The fade target is taken only when the host window's callback is a VideoCommentWebWinHandler;
        // otherwise the update listener gets null.
        VideoCardView animationTarget = ((InfoFlowWebWindow) toWindow).callback instanceof VideoCommentWebWinHandler
                ? ((VideoCommentWebWinHandler) ((InfoFlowWebWindow) toWindow).callback).videoWidget : null;
        ofFloat.addUpdateListener(new VideoAnimationUpdateListener(this, animationTarget));
        ofFloat.setInterpolator(new CurveInterpolator());
        // Matches the 700 ms that getAnimationDuration reports.
        ofFloat.setDuration(700);
        ofFloat.addListener(new VideoShowAnimatorListener(this, imageView));
        ofFloat.start();
    }

    @Override
    protected final int getAnimationDuration() {
        return 700;
    }

    private void superOnAnimationStart() {
        super.onAnimationStart();
    }
}
