/*
 * Each time the channel tips model reports a change, checks again whether this tab's channel id is
 * in the tips model and passes the result to the tab's setShowTip.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelTipsModel;

final class ChannelTipsListener implements InfoFlowChannelTipsModel.IListener {

    final TabItemBase presenter;
    final long channelId;

    ChannelTipsListener(TabItemBase itembase, long channelId) {
        presenter = itembase;
        this.channelId = channelId;
    }

    @Override
    public final void onDataChanged() {
        presenter.setShowTip(InfoFlowChannelTipsModel.containsChannelId(channelId));
    }
}
