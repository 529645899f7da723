/*
 * A click first tries to advance the tip's bubble tips. Only when that returns false is the tip
 * set to SHOW.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.view.View;

final class XiaoJianTipClickListener implements View.OnClickListener {
    final XiaoJianBottomTip tip;

    XiaoJianTipClickListener(XiaoJianBottomTip tip) {
        this.tip = tip;
    }

    @Override
    public final void onClick(View view) {
        if (!XiaoJianBottomTip.advanceBubbleTips(tip))  {
            tip.setState(XiaoJianBottomTip.State.SHOW);
        }
    }
}
