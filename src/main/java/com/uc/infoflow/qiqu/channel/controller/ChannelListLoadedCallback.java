/*
 * Receives a channel list for the UI manager and stores it as its articles, and only on a cold
 * start then switches to the channel id fixed at construction.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.channelmodel.IInfoFlowChannelListDataCallback;

import java.util.List;

final class ChannelListLoadedCallback implements IInfoFlowChannelListDataCallback {
    final InfoFlowUiManager loader;
    final boolean startedByColdStart;
    final long channelId;

    ChannelListLoadedCallback(InfoFlowUiManager loader, boolean startedByColdStart, long channelId) {
        this.loader = loader;
        this.startedByColdStart = startedByColdStart;
        this.channelId = channelId;
    }

    @Override
    public final void onChannelListData(final List list) {
        // The list is set before any switch, so a cold-start switch works on the list that just
        // arrived rather than the previous one.
        this.loader.setArticles(list);
        if (this.startedByColdStart) {
            // The arguments false, true and -1 are fixed here and don't depend on the list.
            this.loader.switchChannel(this.channelId, false, true, -1);
        }
    }
}
