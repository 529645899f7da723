/*
 * Turns a user-role network response into a list for IInfoFlowUserRoleCallback: the response JSON
 * is parsed with ChannelListParser.parseList and passed to onGetUserRole. A network error is
 * reported as onGetUserRole(null), so callers must treat null as failure.
 */
package com.uc.application.infoflow.model.record;

import com.uc.application.infoflow.model.channelmodel.IInfoFlowUserRoleCallback;
import com.uc.application.infoflow.model.bean.channel.ChannelListParser;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;

import java.util.List;

import org.json.JSONObject;

public final class UserRoleResponseListener implements ResponseListener {
    final IInfoFlowUserRoleCallback callback;
    final InstanceProvider provider;

    public UserRoleResponseListener(InstanceProvider instanceProvider, IInfoFlowUserRoleCallback iInfoFlowUserRoleCallback) {
        this.provider = instanceProvider;
        this.callback = iInfoFlowUserRoleCallback;
    }

    @Override
    public final void onResponse(NetworkResponse networkResponse) {
        // The cast expects networkResponse.json to hold a JSONObject; parsing runs even when
        // callback is null.
        List parseList = ChannelListParser.parseList((JSONObject) networkResponse.json);
        if (this.callback != null) {
            this.callback.onGetUserRole(parseList);
        }
    }

    @Override
    public final void onErrorResponse(NetworkError networkError) {
        if (this.callback != null) {
            this.callback.onGetUserRole(null);
        }
    }
}
