/*
 * Fetches the feedbacks on one comment of an article with a GET. The factory stores both ids.
 * getRequestUrl writes them as cmt_id and aid, and matchesRequest uses the same pair to decide
 * whether two requests are the same.
 */
package com.uc.application.infoflow.model.network.request;

import android.text.TextUtils;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

public final class CommentFeedbackRequest extends BaseRequest
{
    private String articleId;
    private String cmtId;

    private CommentFeedbackRequest(ResponseListener responseListener, ApiRequest apiRequest)
    {
        super(responseListener, apiRequest);
    }

    /**
     * Either id may be null. Matching uses TextUtils.equals, which treats two nulls as equal.
     */
    public static CommentFeedbackRequest createFeedbacks(String articleId, String cmtId, ApiRequest apiRequest, ResponseListener responseListener)
    {
        CommentFeedbackRequest commentfeedbackrequest = new CommentFeedbackRequest(responseListener, apiRequest);
        commentfeedbackrequest.articleId = articleId;
        commentfeedbackrequest.cmtId = cmtId;
        return commentfeedbackrequest;
    }

    @Override
    protected final boolean matchesRequest(Object obj)
    {
        // Two CommentFeedbackRequests match when they are for the same comment of the same article.
        return obj instanceof CommentFeedbackRequest && TextUtils.equals(cmtId, ((CommentFeedbackRequest) obj).cmtId)
                && TextUtils.equals(articleId, ((CommentFeedbackRequest) obj).articleId);
    }

    @Override
    public final boolean isRequestValid()
    {
        return true;
    }

    @Override
    public final String getRequestUrl()
    {
        StringBuilder stringbuilder = new StringBuilder(getHost());
        // Here the uc_param_str value comes from ClientConfigHolder, not from NetworkConfig's API
        // config. For cmtId "c1" and articleId "a1", the path is
        // "cmt/comment/feedbacks?cmt_id=c1&aid=a1&" followed by the app parameters.
        stringbuilder.append("cmt/comment/feedbacks?cmt_id=").append(cmtId).append("&aid=").append(articleId).append("&").append(buildAppParams()).append("&uc_param_str=").append(ClientConfigHolder.getInstance().getUcParamStr());
        return stringbuilder.toString();
    }

    @Override
    public final String getRequestMethod()
    {
        return "GET";
    }
}
