/*
 * Click listener that records a tips entry under "a" for the channel id of the current tab, then
 * selects that same tab again in the channel view.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.view.View;

import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelTipsModel;

final class TipsClickListener implements View.OnClickListener {
    final FloatingView owner;

    TipsClickListener(FloatingView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        InfoFlowChannelTipsModel.addTips("a", Long.valueOf(owner.getChannelId(owner.getCurrentTab())));
        owner.channelView.selectTab(owner.getCurrentTab(), false);
    }
}
