/*
 * When the hide animation ends, switches the tip's icon to the hidden drawable and writes HIDE
 * into its state field directly, without going through setState.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.base.util.temp.ResTools;

final class XiaoJianHideAnimatorListener extends AnimatorListenerAdapter {
    final XiaoJianBottomTip tip;

    XiaoJianHideAnimatorListener(XiaoJianBottomTip tip) {
        this.tip = tip;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        tip.xiaojianIcon.setImageDrawable(ResTools.getDrawable("xiaojian_hide.png"));
        tip.state = XiaoJianBottomTip.State.HIDE;
    }
}
