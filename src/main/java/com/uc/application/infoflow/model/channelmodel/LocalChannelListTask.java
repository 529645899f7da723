/*
 * Runnable that saves ChannelListModel's loadHardcodedChannels(1) straight to the database. It
 * passes the caller's callback on unwrapped, unlike the InfoFlowChannelModel task.
 */
package com.uc.application.infoflow.model.channelmodel;

public final class LocalChannelListTask implements Runnable {
    final ChannelListModel model;
    final IInfoFlowChannelListDataCallback callback;

    public LocalChannelListTask(ChannelListModel channelListModel, IInfoFlowChannelListDataCallback iInfoFlowChannelListDataCallback) {
        this.model = channelListModel;
        this.callback = iInfoFlowChannelListDataCallback;
    }

    @Override
    public final void run() {
        model.saveChannelList(model.store.loadHardcodedChannels(1), callback);
    }
}
