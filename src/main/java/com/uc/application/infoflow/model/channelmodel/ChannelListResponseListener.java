/*
 * Network listener for ChannelListModel's request. onResponse parses the JSON body and passes the
 * result, with the caller's callback unwrapped, to handleChannelResponse, which marks the date and
 * saves the channels. Errors are ignored, so the date stays unmarked and the caller hears nothing.
 */
package com.uc.application.infoflow.model.channelmodel;

import com.uc.application.infoflow.model.bean.channel.ChannelListResponse;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.network.data.NetworkResponse;

import org.json.JSONObject;

final class ChannelListResponseListener implements ResponseListener {
    final ChannelListModel model;
    final IInfoFlowChannelListDataCallback callback;

    ChannelListResponseListener(ChannelListModel channelListModel, IInfoFlowChannelListDataCallback iInfoFlowChannelListDataCallback) {
        this.model = channelListModel;
        this.callback = iInfoFlowChannelListDataCallback;
    }

    @Override
    public final void onResponse(NetworkResponse bean) {
        ChannelListResponse channelListResponse = ChannelListResponse.fromJson((JSONObject) bean.json);
        model.handleChannelResponse(channelListResponse, callback);
    }

    @Override
    public final void onErrorResponse(NetworkError networkError) {
    }
}
