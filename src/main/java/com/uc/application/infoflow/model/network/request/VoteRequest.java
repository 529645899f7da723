/*
 * Builds the vote GET from an article id and a field name and makes it with a null listener;
 * isRequestValid needs both to be non-empty, and getRequestUrl puts the id into the path and the
 * field into the query.
 */
package com.uc.application.infoflow.model.network.request;

import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

/**
 * GET that adds one vote of a kind (one of InfoFlowJsonConstDef.QIQU_VOTE_FIELDS) to an article:
 * article/<id>/vote?field=<field>. Nobody listens to the answer.
 */
public final class VoteRequest extends BaseRequest {
    private String articleId;
    private String field;

    private VoteRequest() {
        super(null);
    }

    public static VoteRequest create(String articleId, String field) {
        VoteRequest request = new VoteRequest();
        request.articleId = articleId;
        request.field = field;
        return request;
    }

    @Override
    protected final boolean matchesRequest(Object obj) {
        // Only the same instance matches, so repeated votes on one article are each a separate
        // request.
        return obj == this;
    }

    @Override
    public final boolean isRequestValid() {
        return articleId != null && articleId.length() > 0 && field != null && field.length() > 0;
    }

    @Override
    public final String getRequestUrl() {
        // The field is appended as given, after the app params and before uc_param_str.
        return getHost() + "article/" + articleId + "/vote?" + buildAppParams() + "&field=" + field + "&uc_param_str="
                + NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr();
    }

    @Override
    public final String getRequestMethod() {
        return "GET";
    }
}
