/*
 * Handles clicks on the mascot icon. While bubble tips remain, a click only advances them;
 * otherwise it toggles between WATCHING and SHOW and reports action 457.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.view.View;

final class HideTipClickListener implements View.OnClickListener {
    final XiaoJianBottomTip tip;

    HideTipClickListener(XiaoJianBottomTip xiaoJianBottomTip) {
        this.tip = xiaoJianBottomTip;
    }

    @Override
    public final void onClick(View view) {
        if (!XiaoJianBottomTip.advanceBubbleTips(this.tip)) {
            // HIDE and the SWITCHING_* states are left unchanged, but action 457 is still sent
            // below.
            if (this.tip.state == XiaoJianBottomTip.State.WATCHING) {
                this.tip.setState(XiaoJianBottomTip.State.SHOW);
            } else if (this.tip.state == XiaoJianBottomTip.State.SHOW) {
                this.tip.setState(XiaoJianBottomTip.State.WATCHING);
            }
            this.tip.observer.handleAction(457, null, null);
        }
    }
}
