/*
 * Sends a session token from an activation response to the sdkPostInfo endpoint. The token goes
 * with the same package, SDK and device sections and the same timestamp that ActivateRequest
 * builds. The reply is parsed into an AdditionalInfoResponse, but deliver does nothing with it, so
 * the call's effect is only the upload. ActivationController creates one of these for each channel
 * code it processes.
 */
package com.uc.channelsdk.activation.request;

import android.content.Context;

import com.uc.channelsdk.activation.core.ActivationState;
import com.uc.channelsdk.base.BaseConfig;
import com.uc.channelsdk.base.business.BaseRequest;
import com.uc.channelsdk.base.business.ProtocolField;
import com.uc.channelsdk.base.util.LogUtils;
import com.uc.channelsdk.base.util.json.JsonUtils;
import com.uc.channelsdk.base.exception.ExceptionHandler;

import java.util.HashMap;

public final class PostInfoRequest extends BaseRequest {

    /**
     * The session token from the activation response, sent as sessionToken.
     */
    private final String channel;

    public PostInfoRequest(Context context, String inChannel) {
        super(context);
        this.httpMethod = 2;
        this.channel = inChannel;
    }

    @Override
    public String getUrl() {
        return BaseConfig.adtrackRoot + "/v1/sdkPostInfo";
    }

    @Override
    public String getBody() {
        return buildRequestJson(ActivationState.Holder.getInstance().getCommonParams());
    }

    /**
     * If building fails, channelCode is still empty, so the body sent is "".
     */
    private String buildRequestJson(HashMap couple) {
        String channelCode = "";
        try {
            ProtocolField.AdditionalRequest request = new ProtocolField.AdditionalRequest();
            request.packageInfo = buildPackageInfo(couple);
            request.sdkInfo = getSdkInfo();
            request.deviceInfo = buildDeviceInfo(couple);
            // The activation time is epoch milliseconds written as a decimal string.
            request.activeTime = String.valueOf(System.currentTimeMillis());
            request.sessionToken = this.channel;
            return JsonUtils.toJson(request);
        } catch (Exception e) {
            LogUtils.errorWithThrowable("ChannelSDK","build activate request json string error", e);
            ExceptionHandler.processFatalException(e);
        }
        return channelCode;
    }

    /**
     * Nothing consumes the parsed reply or the error type.
     */
    @Override
    public void deliver(Object resp, int type) {

    }

    @Override
    public Object parseResponse(String resp) {
        return parseAdditionalInfoResponse(resp);
    }

    /**
     * Returns null when the JSON cannot be parsed, after logging the error and passing it to
     * ExceptionHandler.
     */
    private static ProtocolField.AdditionalInfoResponse parseAdditionalInfoResponse(String source) {
        ProtocolField.AdditionalInfoResponse result = null;
        try {
            result = (ProtocolField.AdditionalInfoResponse) JsonUtils.fromJson(source, ProtocolField.AdditionalInfoResponse.class);
        } catch (Exception e) {
            LogUtils.errorWithThrowable("ChannelSDK","parse activate response error ", e);
            ExceptionHandler.processFatalException(e);
        }
        return result;
    }

}
