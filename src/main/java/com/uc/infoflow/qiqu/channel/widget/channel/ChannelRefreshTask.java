/*
 * Runnable that applies a fetched feed response to one channel tab and then tells the controller
 * that the refresh has finished, so both steps can be posted to run later as one unit.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import com.uc.application.infoflow.model.articlemodel.Response.InfoFlowResponse;

public final class ChannelRefreshTask implements Runnable {

    final ChannelController host;
    final InfoFlowChannelContentTab tab;
    final boolean refresh;
    final InfoFlowResponse response;

    public ChannelRefreshTask(ChannelController channelController,
                              InfoFlowChannelContentTab tab,
                              boolean refresh,
                              InfoFlowResponse response) {
        this.host = channelController;
        this.tab = tab;
        this.refresh = refresh;
        this.response = response;
    }

    @Override
    public final void run() {
        // The tab takes in the response before the controller is notified, so the finish callback
        // sees the updated content.
        tab.handleResponse(refresh, response);
        host.onRefreshFinished();
    }
}
