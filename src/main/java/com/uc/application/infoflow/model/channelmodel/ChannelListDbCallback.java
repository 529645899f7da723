/*
 * Database task tied to ChannelListModel rather than InfoFlowChannelModel. onArticlesLoaded passes
 * the loaded list and the caller's callback to notifyChannelList unchanged, without wrapCallback,
 * so no wrapper sits between this model and the caller.
 */
package com.uc.application.infoflow.model.channelmodel;

import java.util.List;

import com.uc.application.infoflow.model.database.DatabaseQueryTask;

final class ChannelListDbCallback extends DatabaseQueryTask {
    final ChannelListModel model;
    final IInfoFlowChannelListDataCallback callback;

    ChannelListDbCallback(ChannelListModel channelListModel, IInfoFlowChannelListDataCallback iInfoFlowChannelListDataCallback) {
        this.model = channelListModel;
        this.callback = iInfoFlowChannelListDataCallback;
    }

    @Override
    public final void onArticlesLoaded(List list) {
        model.notifyChannelList(list, callback);
    }
}
