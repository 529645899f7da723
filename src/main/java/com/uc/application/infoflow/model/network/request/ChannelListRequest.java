/*
 * Requests the channel list with a GET to the channel host of the given channel id. The ApiRequest
 * is kept as requestConfig because its query parameters are used twice: appended to the URL, and
 * compared in matchesRequest. Every instance reports itself valid.
 */
package com.uc.application.infoflow.model.network.request;

import com.uc.application.infoflow.model.network.NetworkRequestBuilder;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

public final class ChannelListRequest extends BaseRequest
{
    private long channelId;
    /**
     * The same object passed to the base constructor. Its query parameters are read again on every
     * URL build and every match check.
     */
    private ApiRequest requestConfig;

    private ChannelListRequest(ApiRequest apiRequest, long id, ResponseListener responseListener)
    {
        super(responseListener, apiRequest);
        channelId = 0L;
        requestConfig = apiRequest;
        channelId = id;
    }

    public static ChannelListRequest createChannels(ApiRequest apiRequest, long channelId, ResponseListener responseListener)
    {
        return new ChannelListRequest(apiRequest, channelId, responseListener);
    }

    @Override
    public final boolean matchesRequest(Object obj)
    {
        // Two ChannelListRequests match when they ask for the same list (the same query): the
        // audio tab's list (tab=audio) goes through this class too, and dropped as a copy of the
        // home list it was never answered.
        return obj instanceof ChannelListRequest && NetworkRequestBuilder.buildQueryString(requestConfig.getQueryParams())
                .equals(NetworkRequestBuilder.buildQueryString(((ChannelListRequest) obj).requestConfig.getQueryParams()));
    }

    @Override
    public final boolean isRequestValid()
    {
        return true;
    }

    @Override
    public final String getRequestUrl()
    {
        // The host depends on channelId, while the path is always "channels?".
        StringBuilder stringbuilder = new StringBuilder(getChannelHost(channelId));
        stringbuilder.append("channels?").append(buildAppParams()).append("&uc_param_str=").append(NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr());
        // The same query string that matchesRequest compares is appended here, after the fixed
        // parameters.
        stringbuilder.append(NetworkRequestBuilder.buildQueryString(requestConfig.getQueryParams()));
        return stringbuilder.toString();
    }

    @Override
    public final String getRequestMethod()
    {
        return "GET";
    }
}
