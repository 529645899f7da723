/*
 * When the animation ends, gives the tip the hidden drawable and puts it into the WATCHING state.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.base.util.temp.ResTools;

final class XiaoJianWatchingAnimatorListener extends AnimatorListenerAdapter {
    final XiaoJianBottomTip tip;

    XiaoJianWatchingAnimatorListener(XiaoJianBottomTip tip) {
        this.tip = tip;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        tip.xiaojianIcon.setImageDrawable(ResTools.getDrawable("xiaojian_hide.png"));
        tip.state = XiaoJianBottomTip.State.WATCHING;
        // Night mode tints the icon with nightFilter. Otherwise the filter is cleared so that no
        // earlier tint stays on the icon.
        if (ResTools.isNightMode()) {
            tip.xiaojianIcon.setColorFilter(XiaoJianBottomTip.nightFilter);
        } else {
            tip.xiaojianIcon.setColorFilter(null);
        }
    }
}
