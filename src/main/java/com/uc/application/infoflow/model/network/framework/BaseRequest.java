/*
 * Adds server choice and JSON handling to BaseRequest2 for info flow requests. Hosts come from
 * UrlManager, or from the API config for channels it maps to the guangzhou server. When the base
 * class signals a retry from onHttpError or onHttpSuccess, the current info flow server is marked
 * failed before the exception is passed on, so the retried send can pick the next host.
 */
package com.uc.application.infoflow.model.network.framework;

import android.text.TextUtils;

import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.network.result.ResponseStatus;
import com.uc.application.infoflow.model.util.ResultParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * base of info flow network requests, resolves the server host and parses responses to json
 */
public abstract class BaseRequest extends BaseRequest2 implements InfoFlowRequest {

    public BaseRequest(ResponseListener listener) {
        this(listener, null);
    }

    public BaseRequest(ResponseListener listener, ApiRequest request) {
        // Only the ApiRequest's data is kept, as mData; a null request leaves it null.
        super(listener, request != null ? request.data : null);
    }

    public String getHost() {
        return UrlManager.getInstance().getUrl();
    }

    public static String getChannelHost(long adGuangzhouCid) {
        String generatedUrl = "";
        UrlManager urlManager = UrlManager.getInstance();
        String serverName =
                NetworkConfig.AppRuntime.getInstance().getApiConfig().getCurrentServerName(adGuangzhouCid);
        // Marking the guangzhou server as current makes a later UrlManager.fail() do nothing; any
        // other name goes through getUrl, which resets the current name to the info flow server.
        if (urlManager.guangzhouServerName.equals(serverName)) {
            // guangzhou server address
            urlManager.currentServerName = urlManager.guangzhouServerName;
            generatedUrl = NetworkConfig.AppRuntime.getInstance().getApiConfig().getServerUrl(adGuangzhouCid);
        } else {
            // info flow server address
            generatedUrl = urlManager.getUrl();
        }
        return generatedUrl;
    }

    protected String buildAppParams() {
        return ("app=" + NetworkConfig.AppRuntime.getInstance().getApiConfig().getAppVersion());
    }

    @Override
    public ResponseStatus parseResponse(String networkResult) {
        return ResultParser.parseResult(networkResult);
    }

    @Override
    public void onHttpError(NetworkError errInfo) throws RetryPolicy.ShouldRetryException {
        try {
            super.onHttpError(errInfo);
            UrlManager.getInstance();
        } catch (RetryPolicy.ShouldRetryException e) {
            // Rotation happens only on the retry path; a failure without a retry leaves the server
            // position unchanged.
            UrlManager.getInstance().fail();
            throw e;
        }
    }

    @Override
    public void onHttpSuccess(byte[] requestBody, int status) throws RetryPolicy.ShouldRetryException {
        try {
            super.onHttpSuccess(requestBody, status);
            UrlManager.getInstance();
        } catch (RetryPolicy.ShouldRetryException e) {
            UrlManager.getInstance().fail();
            throw e;
        }
    }

    @Override
    public JSONObject parseJson(String parseJson) {
        JSONObject originData = null;
        try {
            if (!TextUtils.isEmpty(parseJson)) {
                originData = new JSONObject(parseJson);
            }
        } catch (JSONException e) {
        }
        // Null, empty or invalid text yields an empty JSONObject, so callers never get null.
        return (originData != null) ? originData : new JSONObject();
    }
}
