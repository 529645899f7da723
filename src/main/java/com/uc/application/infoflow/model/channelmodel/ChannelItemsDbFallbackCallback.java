/*
 * Database query task with the same behaviour as the item callback. onArticlesLoaded forwards the
 * loaded list to InfoFlowChannelModel.notifyChannelList with the wrapped caller callback, and no
 * default channels are substituted here when the list is empty.
 */
package com.uc.application.infoflow.model.channelmodel;

import java.util.List;

import com.uc.application.infoflow.model.database.DatabaseQueryTask;

final class ChannelItemsDbFallbackCallback extends DatabaseQueryTask {
    final InfoFlowChannelModel model;
    final IInfoFlowChannelListDataCallback callback;

    ChannelItemsDbFallbackCallback(InfoFlowChannelModel infoFlowChannelModel, IInfoFlowChannelListDataCallback iInfoFlowChannelListDataCallback) {
        this.model = infoFlowChannelModel;
        this.callback = iInfoFlowChannelListDataCallback;
    }

    @Override
    public final void onArticlesLoaded(List list) {
        model.notifyChannelList(list, model.wrapCallback(callback));
    }
}
