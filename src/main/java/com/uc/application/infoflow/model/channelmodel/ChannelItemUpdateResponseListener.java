/*
 * Network listener for a single-channel update request. onResponse parses the JSON body into a
 * ChannelListResponse, records the check under a fixed config key, hands the first channel to
 * InfoFlowChannelModel.updateChannel, and then reports that channel to the optional callback.
 * Errors are dropped with no retry and no callback.
 */
package com.uc.application.infoflow.model.channelmodel;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channel.ChannelListResponse;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.network.data.NetworkResponse;

import org.json.JSONObject;

final class ChannelItemUpdateResponseListener implements ResponseListener {
    final InfoFlowChannelModel model;
    final IInfoFlowChannelItemUpdateCallback callback;

    ChannelItemUpdateResponseListener(InfoFlowChannelModel infoFlowChannelModel, IInfoFlowChannelItemUpdateCallback iInfoFlowChannelItemUpdateCallback) {
        this.model = infoFlowChannelModel;
        this.callback = iInfoFlowChannelItemUpdateCallback;
    }

    @Override
    public final void onResponse(NetworkResponse bean) {
        // Takes only the first channel. The date is marked checked first, so an empty or
        // unparseable response updates nothing but is not asked again today.
        ChannelListResponse response = ChannelListResponse.fromJson((JSONObject) bean.json);
        InfoFlowChannelModel.markDateChecked("A3DFCBA798EE3E0127A2D18E4DA3D191");
        if (response.channels == null || response.channels.isEmpty()) {
            return;
        }
        // Channels after the first are ignored. The callback fires only after updateChannel
        // returns, and it gets the same item instance.
        ChannelItem channelItem = (ChannelItem) response.channels.get(0);
        model.updateChannel(channelItem, 0);
        if (this.callback != null) {
            this.callback.onChannelItemUpdateFinished(channelItem);
        }
    }

    /**
     * A failure leaves the date unmarked and never calls the callback.
     */
    @Override
    public final void onErrorResponse(NetworkError networkError) {
    }
}
