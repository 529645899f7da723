/*
 * Builds the GET for one article's detail: create stores the id, the caller's ApiRequest and the
 * timeout, isRequestValid refuses an empty id, and getRequestUrl joins host, path, app params,
 * uc_param_str and the ApiRequest's query parameters in that order.
 */
package com.uc.application.infoflow.model.network.request;

import android.text.TextUtils;

import com.uc.application.infoflow.model.network.NetworkRequestBuilder;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

/**
 * GET of one article's detail by its id (article/{id}); the answer's data is the article.
 */
public final class ArticleListRequest extends BaseRequest {
    private String articleId;
    private ApiRequest requestConfig;
    /** The caller's timeout in ms, or -1 for the default; it tells two requests apart. */
    private long timeout;

    private ArticleListRequest(ApiRequest apiRequest, ResponseListener listener) {
        super(listener, apiRequest);
    }

    /**
     * The same ApiRequest goes to the base class and into requestConfig, whose query parameters
     * getRequestUrl appends later.
     */
    public static ArticleListRequest create(String articleId, ApiRequest apiRequest, ResponseListener listener, long timeout) {
        ArticleListRequest request = new ArticleListRequest(apiRequest, listener);
        request.articleId = articleId;
        request.requestConfig = apiRequest;
        request.timeout = timeout;
        return request;
    }

    @Override
    protected final boolean matchesRequest(Object obj) {
        // Two requests for the same id count as the same only when their timeouts are equal: id
        // "a1" with -1 and id "a1" with 5000 are different requests.
        return obj instanceof ArticleListRequest && TextUtils.equals(articleId, ((ArticleListRequest) obj).articleId)
                && timeout == ((ArticleListRequest) obj).timeout;
    }

    @Override
    public final boolean isRequestValid() {
        return !TextUtils.isEmpty(articleId);
    }

    @Override
    public final String getRequestUrl() {
        // The query string built from requestConfig comes last, after uc_param_str, so its keys
        // follow the fixed ones.
        return getHost() + "article/" + articleId + "?" + buildAppParams() + "&uc_param_str="
                + NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr()
                + NetworkRequestBuilder.buildQueryString(requestConfig.getQueryParams());
    }

    @Override
    public final String getRequestMethod() {
        return "GET";
    }
}
