/*
 * Builds one activation call and handles its answer. The requestType picks the endpoint. The JSON
 * body is built from ActivationState's common parameters and its pending service links.
 * parseResponse turns the reply into an ActivationResponse, and deliver turns that into a
 * ChannelMatchResult. The result then goes to the match handler, to the link dispatcher, and the
 * session token to the owner, and finally a statistics event is recorded.
 * ActivationController.createRequest fills in the owner and both handlers before the request is
 * submitted.
 */
package com.uc.channelsdk.activation.request;

import android.content.Context;
import android.net.Uri;

import com.uc.channelsdk.activation.core.ActivationState;
import com.uc.channelsdk.activation.core.backview.LinkListenerDispatcher;
import com.uc.channelsdk.activation.util.UCLinkParser;
import com.uc.channelsdk.activation.export.ActivationServiceInfo;
import com.uc.channelsdk.activation.export.ActivationServiceResponse;
import com.uc.channelsdk.activation.export.Bridge;
import com.uc.channelsdk.activation.export.ChannelMatchResult;
import com.uc.channelsdk.activation.export.UCLink;
import com.uc.channelsdk.base.BaseConfig;
import com.uc.channelsdk.base.business.BaseRequest;
import com.uc.channelsdk.base.business.ProtocolField;
import com.uc.channelsdk.base.util.LogUtils;
import com.uc.channelsdk.base.util.StringUtils2;
import com.uc.channelsdk.base.util.json.JsonUtils;
import com.uc.channelsdk.base.exception.ExceptionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ActivateRequest extends BaseRequest {

    /**
     * True when the user started the activation; in that case the returned deeplink is not
     * dispatched.
     */
    private final boolean fromUser;

    Listener owner;
    private int requestType;
    Bridge.ChannelMatchHandler matchHandler;
    LinkListenerDispatcher linkHandler;

    public ActivateRequest(Context context, int activationType, boolean byUser) {
        super(context);
        this.requestType = -1;
        this.httpMethod = 2;
        this.requestType = activationType;
        this.fromUser = byUser;
    }


    @Override
    public String getUrl() {
        String url;
        // Maps requestType 0, 1 and 2 to their endpoints. Any other value, including the initial
        // -1, yields an empty URL.
        switch (this.requestType) {
            case 0:
                url = BaseConfig.baseUrl;
                break;
            case 1:
                url = BaseConfig.adtrackRoot + "/v1/sdkCover";
                break;
            case 2:
                url = BaseConfig.adtrackRoot + "/v1/sdkPullActive";
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    @Override
    public String getBody() {
        return buildRequestJson(ActivationState.Holder.getInstance()
                .getCommonParams());
    }

    /**
     * The couple map of common parameters feeds both the package and device sections. If anything
     * throws, the error is logged and passed to ExceptionHandler, and an empty body is returned.
     */
    private String buildRequestJson(HashMap couple) {
        try {
            ProtocolField.ActivationRequest request = new ProtocolField.ActivationRequest();
            // A null pendingLinks list leaves serviceInfos null rather than empty.
            List<ProtocolField.ServiceInfo> serviceInfos = doTransform(ActivationState.Holder.getInstance().pendingLinks);
            request.serviceInfos = serviceInfos;
            request.packageInfo = buildPackageInfo(couple);
            request.sdkInfo = getSdkInfo();
            request.deviceInfo = buildDeviceInfo(couple);
            request.activeTime = String.valueOf(System.currentTimeMillis());
            // Without an owner, enabled keeps whatever default ActivationRequest gives it.
            if (owner != null) {
                request.enabled = owner.isEnabled();
            }
            return JsonUtils.toJson(request);
        } catch (Exception e) {
            LogUtils.errorWithThrowable("ChannelSDK","build activate request json string error", e);
            ExceptionHandler.processFatalException(e);
        }
        return "";
    }

    @Override
    public void deliver(Object resp, int type) {
        // resp is whatever parseResponse returned, so it is null when the JSON could not be
        // parsed. type is recorded unchanged as err_cd.
        ProtocolField.ActivationResponse onlineResponse = (ProtocolField.ActivationResponse) resp;
        ChannelMatchResult matchResult = null;
        if (onlineResponse != null) {
            matchResult = createMatchResultFromResponse(onlineResponse);
        }
        // The handler is called even when there is no response, in which case it receives null.
        if (this.matchHandler != null) {
	        this.matchHandler.onChannelMatched(matchResult);
        }
        // Only automatic requests dispatch the deeplink. The last argument is false for type 0 and
        // true for the cover and pull types.
        if ((this.linkHandler != null) && (!this.fromUser) && (matchResult != null) && (matchResult.ucLink != null)) {
            this.linkHandler.handleLink(matchResult.ucLink, true, this.requestType != 0);
        }
        // The session token becomes the channel code, which ActivationController may send on
        // through a PostInfoRequest.
        if ((onlineResponse != null) && (this.owner != null)) {
            this.owner.applyChannelCode(onlineResponse.sessionToken);
        }
        // Short keys record the error code, whether the user started the request, the request
        // type, and the match and deeplink fields. A missing response leaves only the first three
        // keys.
        HashMap map = new HashMap();
        map.put("err_cd", String.valueOf(type));
        map.put("uk_ivk", String.valueOf(this.fromUser));
        map.put("rt_tp", String.valueOf(this.requestType));
        if (onlineResponse != null) {
            if (onlineResponse.matchResult != null) {
                map.put("mh_rt", String.valueOf(onlineResponse.matchResult.result));
                map.put("mh_ch", onlineResponse.matchResult.channel);
                map.put("mh_bid", onlineResponse.matchResult.bid);
                map.put("mh_bt", onlineResponse.matchResult.bizType);
            }
            if (onlineResponse.extraInfo != null) {
                map.put("dp_lk", onlineResponse.extraInfo.deeplink);
            }
        }

        ActivationState.Holder.getInstance().statistics.record("a_re_re", map);
    }


    @Override
    public Object parseResponse(String resp) {
        return parseActivationResponse(resp);
    }

    /**
     * Returns null on any parse failure, after logging it and passing it to ExceptionHandler.
     */
    private static ProtocolField.ActivationResponse parseActivationResponse(String source) {
        ProtocolField.ActivationResponse result = null;
        try {
            result = (ProtocolField.ActivationResponse) JsonUtils.fromJson(source, ProtocolField.ActivationResponse.class);
        } catch (Exception e) {
            LogUtils.errorWithThrowable("ChannelSDK", "parse activate response error ", e);
            ExceptionHandler.processFatalException(e);
        }
        return result;
    }

    /**
     * Each part of the result is filled only when the matching section of the response exists.
     * With no matchResult, the match fields keep their defaults, and with no extraInfo, ucLink
     * stays unset.
     */
    private ChannelMatchResult createMatchResultFromResponse(ProtocolField.ActivationResponse info) {
        ChannelMatchResult result = new ChannelMatchResult();
        if (info.matchResult != null) {
            result.matchRate = info.matchResult.result;
            result.bid = info.matchResult.bid;
            result.channel = info.matchResult.channel;
            result.bidType = info.matchResult.bizType;
        }
        UCLink link;
        if (info.extraInfo != null) {
            result.inActiveDay = info.extraInfo.inActiveDays;
            // An empty deeplink gives no link. A deeplink with a scheme other than uclink also
            // ends up null, because parseUCLink returns null for it.
            if (StringUtils2.isEmpty(info.extraInfo.deeplink)) {
                link = null;
            } else {
                link = UCLinkParser.parseUCLink(Uri.parse(info.extraInfo.deeplink));
            }
            if (link != null) {
                // Source 1 marks a link that came from the server response.
                link.source = 1;
            }
            result.ucLink = link;
        }
        if (info.serviceResults != null) {
            result.serviceResults = toServiceResponses(info.serviceResults);
        }
        // Copies the type so handlers can tell cover, pull and base results apart.
        result.requestType = this.requestType;
        return result;
    }
    /**
     * Converts the pending service entries to the wire form and skips null entries. For example,
     * [a, null, b] yields two entries, and a null list yields null.
     */
    private static List<ProtocolField.ServiceInfo> doTransform(List<ActivationServiceInfo> list) {
        if (list == null) {
            return null;
        }
        List<ProtocolField.ServiceInfo> result = new ArrayList<ProtocolField.ServiceInfo>();
        Iterator<ActivationServiceInfo> iterator = list.iterator();

        while (iterator.hasNext()) {

            ActivationServiceInfo activationServiceInfo = iterator.next();
            ProtocolField.ServiceInfo info = null;

            if (activationServiceInfo !=null ){
                info = new ProtocolField.ServiceInfo();
                info.serviceName = activationServiceInfo.name;
                info.shouldMatch = activationServiceInfo.type;
                info.serviceMessage = activationServiceInfo.value;
            }

            if (info != null) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Maps each server service result to a public response, copying the name and the result
     * message.
     */
    private static List<ActivationServiceResponse> toServiceResponses(List<ProtocolField.ServiceResult> infos) {
        if (infos == null) {
            return null;
        }
        ArrayList<ActivationServiceResponse> result = new ArrayList();
        Iterator it = infos.iterator();

        while (it.hasNext()) {
            ProtocolField.ServiceResult info = (ProtocolField.ServiceResult)it.next();

            ActivationServiceResponse out  = new ActivationServiceResponse();

            out.serviceName = info.serviceName;
            out.serviceValue = info.resultMessage;
            result.add(out);

        }
        return result;
    }

	/**
	 * Implemented by ActivationController. It supplies the enabled flag for the body and receives
	 * the session token from each response.
	 */
	public interface Listener {
		boolean isEnabled();
		boolean applyChannelCode(String code);
	}

}
