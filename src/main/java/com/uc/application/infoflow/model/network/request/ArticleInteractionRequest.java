/*
 * Sends a score for one article to the server as a GET whose parameters all sit in the URL. The
 * factory builds the instance, and the BaseRequest framework then reads the URL, method and body
 * through the overrides below. The body is null, and any two instances are treated as matching.
 */
package com.uc.application.infoflow.model.network.request;

import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

import org.json.JSONObject;

public final class ArticleInteractionRequest extends BaseRequest
{
    /**
     * Placed raw in the URL path; nothing here URL-encodes it.
     */
    private String articleId;
    private int score;

    private ArticleInteractionRequest(int articleScore, String id, ApiRequest apiRequest, ResponseListener responseListener)
    {
        super(responseListener, apiRequest);
        articleId = id;
        score = articleScore;
    }

    public static ArticleInteractionRequest createInteraction(int score, String articleId, ApiRequest apiRequest, ResponseListener responseListener)
    {
        return new ArticleInteractionRequest(score, articleId, apiRequest, null);
    }

    @Override
    public final boolean matchesRequest(Object other)
    {
        // Any two interaction requests match, whatever their article id or score.
        return other instanceof ArticleInteractionRequest;
    }

    @Override
    public final boolean isRequestValid()
    {
        // No field is checked, so a null or empty articleId still produces a URL.
        return true;
    }

    @Override
    public final String getRequestUrl()
    {
        // For score 5 and id "a1", the URL is the host + "article/a1/interaction?score=5&", then
        // the app parameters, then "&uc_param_str=" with the value from the API config.
        StringBuilder stringbuilder = new StringBuilder(getHost());
        stringbuilder.append("article/").append(articleId).append("/interaction?score=").append(score).append("&").append(buildAppParams()).append("&uc_param_str=").append(NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr());
        return stringbuilder.toString();
    }

    @Override
    public final String getRequestMethod()
    {
        return "GET";
    }

    @Override
    public final byte[] getHttpRequestBody()
    {
        return null;
    }

    /** No typed result: listeners read the JSON that BaseRequest parses. */
    public final JSONObject parseResult(String response)
    {
        return null;
    }
}
