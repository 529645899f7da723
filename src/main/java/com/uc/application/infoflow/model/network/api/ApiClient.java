package com.uc.application.infoflow.model.network.api;

import com.uc.application.infoflow.model.articlemodel.params.ChannelArticleRequestParam;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.request.ChannelArticleRequest;
import com.uc.application.infoflow.model.network.request.ChannelListRequest;
import com.uc.application.infoflow.model.network.request.StatUploadRequest;
import com.uc.application.infoflow.model.network.request.VoteRequest;

import java.util.List;

/**
 * Entry of the info-flow requests: builds the request and submits it to the request queue.
 * Each method returns whether the request was submitted (false when it is throttled or already
 * pending).
 */
public final class ApiClient {
    private ApiClient() {
    }

    /** Requests one page of a channel's articles (method new or his, as the param says). */
    public static boolean requestArticleList(ChannelArticleRequestParam param, ResponseListener listener) {
        return NetworkRequestQueue.getInstance().submit(ChannelArticleRequest.createChannelArticle(param, listener));
    }

    /** Requests the channel list, from the server chosen for channelId (0 for the common one). */
    public static boolean sendRequest(ApiRequest request, long channelId, ResponseListener listener) {
        return NetworkRequestQueue.getInstance().submit(ChannelListRequest.createChannels(request, channelId, listener));
    }

    /** Adds one vote of the kind field (one of InfoFlowJsonConstDef.QIQU_VOTE_FIELDS) to an article. */
    public static boolean sendVote(String articleId, String field) {
        return NetworkRequestQueue.getInstance().submit(VoteRequest.create(articleId, field));
    }

    /** Uploads a batch of behaviour-log records (StatRecord); the request adds the account params. */
    public static boolean uploadStats(List records, ApiRequest request, ResponseListener listener) {
        return NetworkRequestQueue.getInstance().submit(StatUploadRequest.create(records, request, listener));
    }
}
