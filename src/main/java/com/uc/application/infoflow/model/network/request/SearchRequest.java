/*
 * Builds the tag search GET: create stores the tag and the source type and label, isRequestValid
 * needs a non-empty tag, and getRequestUrl encodes the tag and the label into the query.
 */
package com.uc.application.infoflow.model.network.request;

import android.net.Uri;
import android.text.TextUtils;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

/**
 * GET of the articles under a tag (search?tag=...), as a tag channel shows them.
 */
public final class SearchRequest extends BaseRequest {
    private String tag;
    private int sourceType;
    private String sourceLabel;

    private SearchRequest(ResponseListener listener) {
        super(listener);
    }

    public static SearchRequest create(ResponseListener listener, String tag, int sourceType, String sourceLabel) {
        SearchRequest request = new SearchRequest(listener);
        request.tag = tag;
        request.sourceType = sourceType;
        request.sourceLabel = sourceLabel;
        return request;
    }

    @Override
    protected final boolean matchesRequest(Object obj) {
        // Only the tag is compared, so searches for one tag from different sources count as the
        // same request.
        return obj instanceof SearchRequest && TextUtils.equals(tag, ((SearchRequest) obj).tag);
    }

    @Override
    public final boolean isRequestValid() {
        return !TextUtils.isEmpty(tag);
    }

    @Override
    public final String getRequestUrl() {
        // Uri.encode escapes the tag and the label, so a tag "a b" is sent as "a%20b"; a null
        // label goes out as an empty value.
        return getHost() + "search?" + buildAppParams() + "&tag=" + Uri.encode(tag) + "&source_type=" + sourceType
                + "&source_label=" + Uri.encode(sourceLabel == null ? "" : sourceLabel) + "&uc_param_str="
                + NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr();
    }

    @Override
    public final String getRequestMethod() {
        return "GET";
    }
}
