/*
 * When the animator it listens to starts, it starts the card player's scale animation, so both
 * begin together.
 */
package com.uc.infoflow.qiqu.channel.widget.ximalayacard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画开始时通知播放器
 */
final class CardStartAnimationListener extends AnimatorListenerAdapter {
    
    final XimalayaCard card;
    
    CardStartAnimationListener(XimalayaCard card) {
        this.card = card;
    }
    
    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // card.audioPlayer must already exist when the animator starts.
        card.audioPlayer.startScaleAnimation();
    }
}
