/*
 * Loads articles related to one article with a GET. The factory reads a channel id from the
 * ApiRequest's query parameters and keeps the ApiRequest, whose query string is appended to the
 * URL. Matching compares the article id and that channel id. A request with an empty article id is
 * invalid.
 */
package com.uc.application.infoflow.model.network.request;

import android.text.TextUtils;

import com.uc.application.infoflow.model.network.NetworkRequestBuilder;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

public final class RelatedArticleRequest extends BaseRequest
{
    private String articleId;
    private ApiRequest requestConfig;
    /**
     * Parsed from the query parameter stored under the key "cid=", or -1 when that key is absent.
     */
    private long cid;

    private RelatedArticleRequest(ApiRequest apiRequest, ResponseListener responseListener)
    {
        super(responseListener, apiRequest);
    }

    public static RelatedArticleRequest createRelated(String articleId, ApiRequest apiRequest, ResponseListener responseListener)
    {
        RelatedArticleRequest relatedarticlerequest = new RelatedArticleRequest(apiRequest, responseListener);
        relatedarticlerequest.articleId = articleId;
        // The map key includes the trailing "=", so only an entry stored under exactly "cid=" is
        // found.
        String cidParam = (String)apiRequest.queryParams.get("cid=");
        String cidText = cidParam;
        if (cidParam == null)
        {
            cidText = "-1";
        }
        // "123" gives 123 and a missing key gives -1. A non-numeric value makes Long.parseLong
        // throw NumberFormatException out of the factory.
        long cid = Long.parseLong(cidText);
        relatedarticlerequest.cid = cid;
        relatedarticlerequest.requestConfig = apiRequest;
        return relatedarticlerequest;
    }

    @Override
    protected final boolean matchesRequest(Object obj)
    {
        if (obj instanceof RelatedArticleRequest)
        {
            RelatedArticleRequest relatedarticlerequest = (RelatedArticleRequest)obj;
            // Query parameters other than the channel id are not compared.
            return articleId.equals(relatedarticlerequest.articleId) && cid == relatedarticlerequest.cid;
        } else
        {
            return false;
        }
    }

    @Override
    public final boolean isRequestValid()
    {
        return !TextUtils.isEmpty(articleId);
    }

    @Override
    public final String getRequestUrl()
    {
        StringBuilder stringbuilder = new StringBuilder(getHost());
        // For articleId "a1", the URL is the host + "article/a1/related?", followed by the app and
        // uc parameters and the ApiRequest's query string.
        stringbuilder.append("article/").append(articleId).append("/related?").append(buildAppParams()).append("&uc_param_str=").append(NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr()).append(NetworkRequestBuilder.buildQueryString(requestConfig.getQueryParams()));
        return stringbuilder.toString();
    }

    @Override
    public final String getRequestMethod()
    {
        return "GET";
    }
}
