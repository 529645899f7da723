/*
 * Runnable that seeds InfoFlowChannelModel by saving loadHardcodedChannels(0) directly, with the
 * caller's callback wrapped by wrapCallback. It does not look at what is already stored.
 */
package com.uc.application.infoflow.model.channelmodel;

public final class ChannelListTask implements Runnable {
    final InfoFlowChannelModel model;
    final IInfoFlowChannelListDataCallback callback;

    public ChannelListTask(InfoFlowChannelModel infoFlowChannelModel, IInfoFlowChannelListDataCallback iInfoFlowChannelListDataCallback) {
        this.model = infoFlowChannelModel;
        this.callback = iInfoFlowChannelListDataCallback;
    }

    @Override
    public final void run() {
        model.saveChannelList(model.store.loadHardcodedChannels(0), model.wrapCallback(callback));
    }
}
