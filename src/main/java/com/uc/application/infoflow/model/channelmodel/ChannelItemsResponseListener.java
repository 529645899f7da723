/*
 * Network listener for the channel list request of InfoFlowChannelModel. onResponse parses the
 * JSON body into a ChannelListResponse and passes it, together with the caller's callback wrapped
 * by wrapCallback, to handleChannelListResponse; errors are ignored.
 */
package com.uc.application.infoflow.model.channelmodel;

import com.uc.application.infoflow.model.bean.channel.ChannelListResponse;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.network.data.NetworkResponse;

import org.json.JSONObject;

final class ChannelItemsResponseListener implements ResponseListener {
    final InfoFlowChannelModel model;
    final IInfoFlowChannelListDataCallback callback;

    ChannelItemsResponseListener(InfoFlowChannelModel infoFlowChannelModel, IInfoFlowChannelListDataCallback iInfoFlowChannelListDataCallback) {
        this.model = infoFlowChannelModel;
        this.callback = iInfoFlowChannelListDataCallback;
    }

    @Override
    public final void onResponse(NetworkResponse bean) {
        // The body is cast to JSONObject, so a response whose json field holds any other non-null
        // type fails here with a ClassCastException before the model is reached.
        ChannelListResponse channelListResponse = ChannelListResponse.fromJson((JSONObject) bean.json);
        model.handleChannelListResponse(channelListResponse, model.wrapCallback(callback));
    }

    @Override
    public final void onErrorResponse(NetworkError networkError) {
    }
}
