/*
 * Builds the batch GET: create stores the id list, isRequestValid needs it non-empty, and
 * getRequestUrl joins the ids with commas after the app params.
 */
package com.uc.application.infoflow.model.network.request;

import android.text.TextUtils;

import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

import java.util.List;

/**
 * GET of several articles by their ids (article/batch?ids=a,b), as the model logs and caches
 * them.
 */
public final class RelatedLogRequest extends BaseRequest {
    private List ids;

    private RelatedLogRequest(ApiRequest apiRequest, ResponseListener listener) {
        super(listener, apiRequest);
    }

    public static RelatedLogRequest create(List ids, ApiRequest apiRequest, ResponseListener listener) {
        RelatedLogRequest request = new RelatedLogRequest(apiRequest, listener);
        request.ids = ids;
        return request;
    }

    @Override
    protected final boolean matchesRequest(Object obj) {
        // The lists are compared with List.equals, so order counts: [a, b] and [b, a] are
        // different requests, and a null list matches nothing.
        return obj instanceof RelatedLogRequest && ids != null && ids.equals(((RelatedLogRequest) obj).ids);
    }

    @Override
    public final boolean isRequestValid() {
        return ids != null && !ids.isEmpty();
    }

    @Override
    public final String getRequestUrl() {
        // TextUtils.join uses each element's toString, so ids [12, 34] give "&ids=12,34"; the ids
        // are not URL-encoded.
        return getHost() + "article/batch?" + buildAppParams() + "&ids=" + TextUtils.join(",", ids) + "&uc_param_str="
                + NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr();
    }

    @Override
    public final String getRequestMethod() {
        return "GET";
    }
}
