/*
 * Loads one comment's detail thread for an article with a GET against the v2 form of the common
 * host. The factory sets the article id, comment id and timestamp, which go straight into the URL.
 * No ApiRequest is passed to the base, and any two instances match.
 */
package com.uc.application.infoflow.model.network.request;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.network.framework.BaseRequest;

public final class CommentDetailRequest extends BaseRequest
{
    private String articleId;
    private String commentId;
    /**
     * Sent as-is in the ts parameter; this code neither parses nor checks it.
     */
    private String timestamp;

    private CommentDetailRequest(ResponseListener responseListener)
    {
        super(responseListener, null);
    }

    public static CommentDetailRequest createCommentDetail(String articleId, String commentId, String timestamp, ResponseListener responseListener)
    {
        CommentDetailRequest commentdetailrequest = new CommentDetailRequest(responseListener);
        commentdetailrequest.commentId = commentId;
        commentdetailrequest.timestamp = timestamp;
        commentdetailrequest.articleId = articleId;
        return commentdetailrequest;
    }

    @Override
    protected final boolean matchesRequest(Object obj)
    {
        return obj instanceof CommentDetailRequest;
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
        // The comment id appears twice: once in the path and again as cmtId.
        stringbuilder.append("cmt/detail/").append(commentId).append("/comments?uc_param_str=").append(NetworkConfig.AppRuntime.getInstance().getApiConfig().getUcParamStr());
        stringbuilder.append("&cmtId=").append(commentId);
        stringbuilder.append("&articleId=").append(articleId);
        stringbuilder.append("&ts=").append(timestamp);
        stringbuilder.append("&enableEmoji=true");
        return stringbuilder.toString();
    }

    @Override
    public final String getRequestMethod()
    {
        return "GET";
    }

    @Override
    public final String getHost()
    {
        // replaceAll treats "v1" as a regex and replaces every occurrence. A host ending in "/v1/"
        // becomes "/v2/", but any other "v1" in the host changes too.
        return super.getHost().replaceAll("v1", "v2");
    }
}
