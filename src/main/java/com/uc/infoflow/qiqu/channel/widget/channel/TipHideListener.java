/*
 * Marks the bottom tip as hidden when its hide animation ends; a cancelled animation also ends
 * here, so the state still gets set.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class TipHideListener extends AnimatorListenerAdapter {
    final XiaoJianBottomTip tip;

    TipHideListener(XiaoJianBottomTip tip) {
        this.tip = tip;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        tip.state = XiaoJianBottomTip.State.HIDE;
    }
}
