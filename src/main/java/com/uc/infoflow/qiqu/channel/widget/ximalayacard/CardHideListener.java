/*
 * When the animator it listens to ends, it hides the indicator's image view and stops its frame
 * animation.
 */
package com.uc.infoflow.qiqu.channel.widget.ximalayacard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 动画执行结束后隐藏视图并通知指示视图
 */
final class CardHideListener extends AnimatorListenerAdapter {
    
    final XimalayaPlayingIndicator indicator;
    
    CardHideListener(XimalayaPlayingIndicator indicator) {
        this.indicator = indicator;
    }
    
    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // INVISIBLE keeps the image's layout space; this also runs when the animator is cancelled,
        // because onAnimationEnd follows a cancel.
        indicator.imageView.setVisibility(View.INVISIBLE);
        indicator.stopFrameAnimation();
    }
}
