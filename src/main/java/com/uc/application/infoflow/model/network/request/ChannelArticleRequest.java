/*
 * Fetches the article list of one channel with a GET built from a ChannelArticleRequestParam. The
 * factory copies the channel id out of the param and keeps the param three ways: as the base
 * ApiRequest, as requestParam and as the inherited mData. getRequestUrl picks the host by request
 * type, then adds the app parameters, the only_stg flag and the param's query string.
 * buildAppParams is overridden so the param can name the app. Matching, retrying and host choice
 * all read requestParam, so it must be set before any of them runs, which the factory guarantees.
 */
package com.uc.application.infoflow.model.network.request;

import android.text.TextUtils;

import com.uc.application.infoflow.model.articlemodel.InfoFlowMixArticleRequest;
import com.uc.application.infoflow.model.articlemodel.params.ChannelArticleRequestParam;
import com.uc.application.infoflow.model.network.NetworkRequestBuilder;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

public final class ChannelArticleRequest extends BaseRequest
{
    /**
     * Copied from the param in the factory. It is used for the URL path, the channel host lookup
     * and matching.
     */
    protected long channelId;
    protected ChannelArticleRequestParam requestParam;

    private ChannelArticleRequest(ResponseListener responseListener, ApiRequest apiRequest)
    {
        super(responseListener, apiRequest);
    }

    public static ChannelArticleRequest createChannelArticle(ChannelArticleRequestParam param, ResponseListener responseListener)
    {
        ChannelArticleRequest channelarticlerequest = new ChannelArticleRequest(responseListener, param);
        channelarticlerequest.channelId = param.channelId;
        channelarticlerequest.requestParam = param;
        channelarticlerequest.mData = param;
        return channelarticlerequest;
    }

    @Override
    public final String getRequestUrl()
    {
        String host;
        // Only the DEFAULT request type uses the common host. Every other type asks for the
        // channel's own host by id.
        if (requestParam.requestType == InfoFlowMixArticleRequest.RequstType.DEFAULT)
        {
            host = getHost();
        } else
        {
            host = getChannelHost(channelId);
        }
        StringBuilder stringbuilder = new StringBuilder(host);
        stringbuilder.append("channel/").append(channelId).append("?").append(buildAppParams()).append("&uc_param_str=").append(NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr());
        // Appended only when true, so the query carries either "&only_stg=true" or nothing.
        if (requestParam.onlyStg)
        {
            stringbuilder.append("&only_stg=").append(requestParam.onlyStg);
        }
        // The param's own query parameters go last, after the fixed ones.
        stringbuilder.append(NetworkRequestBuilder.buildQueryString(requestParam.getQueryParams()));
        return stringbuilder.toString();
    }

    @Override
    protected final String buildAppParams()
    {
        StringBuilder stringbuilder = new StringBuilder("app=");
        String appName;
        // A null or empty app name falls back to the app version from the API config. For example,
        // appName "" gives "app=" followed by that version.
        if (TextUtils.isEmpty(requestParam.appName))
        {
            appName = NetworkConfig.AppRuntime.getInstance().getApiConfig().getAppVersion();
        } else
        {
            appName = requestParam.appName;
        }
        stringbuilder.append(appName);
        return stringbuilder.toString();
    }

    @Override
    public final String getRequestMethod()
    {
        return "GET";
    }

    @Override
    public final boolean isRequestValid()
    {
        // Asks the API config to generate its utdid on every validity check; the request itself is
        // always reported valid.
        NetworkConfig.AppRuntime.getInstance().getApiConfig().generateUtdid();
        return true;
    }

    @Override
    public final boolean matchesRequest(Object obj)
    {
        if (!(obj instanceof ChannelArticleRequest))
        {
            return false;
        } else
        {
            ChannelArticleRequest channelarticlerequest = (ChannelArticleRequest)obj;
            // Two channel requests match only when method type, channel id and request type are
            // all equal. Query parameters and app name are not compared.
            return requestParam.methodType == channelarticlerequest.requestParam.methodType && channelId == channelarticlerequest.channelId && requestParam.requestType == channelarticlerequest.requestParam.requestType;
        }
    }

    @Override
    protected final boolean isRetryable()
    {
        // Retries are allowed unless the param sets noRetry.
        return !requestParam.noRetry;
    }
}
