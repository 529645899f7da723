/*
 * When the animator it listens to ends, it starts the indicator's frame animation.
 */
package com.uc.infoflow.qiqu.channel.widget.ximalayacard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画执行结束后通知指示视图
 */
final class CardCollapseListener extends AnimatorListenerAdapter {
    
    final XimalayaPlayingIndicator indicator;
    
    CardCollapseListener(XimalayaPlayingIndicator indicator) {
        this.indicator = indicator;
    }
    
    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // onAnimationEnd also runs after the animator is cancelled, so a cancelled collapse still
        // starts the frames.
        indicator.playFrameAnimation();
    }
}
