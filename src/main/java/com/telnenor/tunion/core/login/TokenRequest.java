/*
 * Posts a JSON body with the user id and app key to the token service and turns the JSON answer
 * into a single success or failure on the caller's TUnionGetTokenCallBack. LoginManager.getToken
 * builds the body with buildTokenParams, queues the request, and calls cancel() on the previous
 * request before sending a new one.
 */
package com.telnenor.tunion.core.login;

import android.text.TextUtils;

import com.telnenor.tunion.core.coreservice.net.NetClient;
import com.telnenor.tunion.core.coreservice.net.http.Requirement;
import com.telnenor.tunion.core.coreservice.net.listener.ResponseListener;
import com.telnenor.tunion.core.coreservice.net.request.JsonRequest;
import com.telnenor.tunion.sdk.TUnionGetTokenCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenRequest extends JsonRequest {

    public TokenRequest(String url, JSONObject postBody, TUnionGetTokenCallBack callback) {
        // Method code 1; the same TokenCallback hears both the parsed response and errors.
        super(1, url, postBody, new TokenCallback(callback));
    }

    /**
     * Empty values are left out: with userId "u1" and app key "k" the body is
     * {"userId":"u1","appkey":"k"}; with neither it is {}.
     */
    public static JSONObject buildTokenParams(String userId) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        if (!TextUtils.isEmpty(NetClient.getInstance().getAppKey())) {
            params.put("appkey", NetClient.getInstance().getAppKey());
        }

        return new JSONObject(params);
    }

    private static class TokenCallback extends ResponseListener {

        TUnionGetTokenCallBack callback;

        public TokenCallback(TUnionGetTokenCallBack callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            handleToken((JSONObject)response);
        }

        public void handleToken(JSONObject json) {
            // isNull is true for an absent key or a JSON null, and both end in -100, as does an
            // empty string such as {"token":""}, while {"token":"abc"} succeeds with "abc".
            if (json.isNull("token")) {
                if (callback != null) {
                    callback.onFailure(-100, "Get Token error");
                }
                return;
            }
            String token = json.optString("token", null);
            if (!TextUtils.isEmpty(token)) {
                if (callback != null) {
                    callback.onSuccess(token);
                }
                return;
            }
            if (callback != null) {
                callback.onFailure(-100, "Get Token error");
            }

        }

        @Override
        public void onErrorResponse(Requirement error) {
            if (callback != null) {
                callback.onFailure(-1, "NETWORK error,try latter");
            }
        }

        /**
         * Used by cancel(): the base request may still deliver to this listener, but with callback
         * cleared the old caller hears nothing.
         */
        public void clearCallback() {
            callback = null;
        }
    }

    public void cancel() {
        if (listener != null && listener instanceof TokenCallback) {
            ((TokenCallback) listener).clearCallback();
        }
        listener = null;
    }
}
