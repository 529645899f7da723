/*
 * Receives a channel list from the channel model and, only while the owning tab controller has a
 * channel view, gives the list to that view and passes it to the media player manager to refresh
 * its channel ids; if there is no view, the list is dropped.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.channelmodel.IInfoFlowChannelListDataCallback;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;

import java.util.List;

final class ChannelListDataCallback implements IInfoFlowChannelListDataCallback {
    final ChannelTabController owner;

    ChannelListDataCallback(ChannelTabController owner) {
        this.owner = owner;
    }

    @Override
    public final void onChannelListData(List list) {
        if (this.owner.channelView != null) {
            this.owner.channelView.setChannelList(list, 0);
            MediaPlayerManager.getInstance().updateChannelIds(list);
        }
    }
}
