package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Puts the bottom tip into its WATCHING state when the animation it listens to ends; a cancelled
 * animator also ends, so the state switches then too.
 */
final class TipWatchingListener extends AnimatorListenerAdapter {
    final XiaoJianBottomTip tip;

    TipWatchingListener(XiaoJianBottomTip xiaoJianBottomTip) {
        super();
        this.tip = xiaoJianBottomTip;
    }

    public final void onAnimationEnd(Animator animator) {
        this.tip.state = XiaoJianBottomTip.State.WATCHING;
    }
}
