/*
 * Database query task whose onArticlesLoaded passes the loaded list straight to
 * InfoFlowChannelModel.notifyChannelList. The caller's callback goes through the model's
 * wrapCallback rather than being passed directly, and the list is not checked for null or empty
 * here.
 */
package com.uc.application.infoflow.model.channelmodel;

import java.util.List;

import com.uc.application.infoflow.model.database.DatabaseQueryTask;

final class ChannelItemsDbCallback extends DatabaseQueryTask {
    final InfoFlowChannelModel model;
    final IInfoFlowChannelListDataCallback callback;

    ChannelItemsDbCallback(InfoFlowChannelModel infoFlowChannelModel, IInfoFlowChannelListDataCallback iInfoFlowChannelListDataCallback) {
        this.model = infoFlowChannelModel;
        this.callback = iInfoFlowChannelListDataCallback;
    }

    @Override
    public final void onArticlesLoaded(List list) {
        model.notifyChannelList(list, model.wrapCallback(callback));
    }
}
