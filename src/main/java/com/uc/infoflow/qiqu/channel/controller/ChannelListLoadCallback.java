/*
 * Receives a loaded channel list and hands it to the controller's content controller to refresh
 * its channels, then tells the frame callback, if one is set, that the info-flow data is ready.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.channelmodel.IInfoFlowChannelListDataCallback;

import java.util.List;

final class ChannelListLoadCallback implements IInfoFlowChannelListDataCallback {
    final InfoFlowController controller;

    ChannelListLoadCallback(InfoFlowController controller) {
        this.controller = controller;
    }

    @Override
    public final void onChannelListData(final List list) {
        controller.contentController.refreshChannels(list);
        // The frame callback may be null, so the notice is skipped then, while the channel refresh
        // above has already run.
        if (controller.frameCallback != null) {
            controller.frameCallback.onInitInfoFlowData();
        }
    }
}
