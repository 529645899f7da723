/*
 * Callback wrapper that runs each delivered list through InfoFlowChannelModel.filter before
 * passing it to the wrapped callback. If the inner callback is null, the list is dropped and
 * filter is not called.
 */
package com.uc.application.infoflow.model.channelmodel;

import java.util.List;

final class FilteredChannelListCallback implements IInfoFlowChannelListDataCallback {
    final InfoFlowChannelModel model;
    final IInfoFlowChannelListDataCallback callback;

    FilteredChannelListCallback(InfoFlowChannelModel infoFlowChannelModel, IInfoFlowChannelListDataCallback iInfoFlowChannelListDataCallback) {
        this.model = infoFlowChannelModel;
        this.callback = iInfoFlowChannelListDataCallback;
    }

    @Override
    public final void onChannelListData(List list) {
        if (this.callback != null) {
            this.callback.onChannelListData(model.filter(list));
        }
    }
}
