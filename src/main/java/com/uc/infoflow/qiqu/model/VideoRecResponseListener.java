/*
 * Turns the reply to a recommended-video request into one callback call. Each instance keeps the
 * channel key and title, request time and request type given at construction and echoes them back
 * unchanged in every callback. On success the articles are tagged before being passed on; an empty
 * reply or a network error passes status 1 or 2 and no list.
 */
package com.uc.infoflow.qiqu.model;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.data.ResultData;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.application.infoflow.model.util.ChannelJsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public final class VideoRecResponseListener implements ResponseListener {
    final int requestType;
    final long requestTime;
    final InfoFlowVideoRecArticleModel.IRecommendVideoRequestCallback callback;
    final String channelKey;
    final String channelTitle;
    final InfoFlowVideoRecArticleModel model;

    public VideoRecResponseListener(InfoFlowVideoRecArticleModel infoFlowVideoRecArticleModel, long requestTime, InfoFlowVideoRecArticleModel.IRecommendVideoRequestCallback callback, String channelKey, String channelTitle, int requestType) {
        this.model = infoFlowVideoRecArticleModel;
        this.requestTime = requestTime;
        this.callback = callback;
        this.channelKey = channelKey;
        this.channelTitle = channelTitle;
        this.requestType = requestType;
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        ResultData result = ChannelJsonUtil.parseArticleResponse((JSONObject) response.json);
        // A reply whose entries are null or empty is reported as status 1 with a null list.
        if (result.items.entries == null || result.items.entries.isEmpty()) {
            // With a null callback the result is dropped silently.
            if (callback != null) {
                callback.onResult(channelKey, channelTitle, requestTime, requestType, 1, null);
            }
            return;
        }
        // Every non-null article becomes a VIDEO_RECOMMEND card whose id is the request time, so
        // three articles from a request made at time T all get id T; null entries stay in the list
        // untouched.
        for (Article article : (ArrayList<Article>) result.items.entries) {
            if (article != null) {
                article.cardType = CardTypes.VIDEO_RECOMMEND;
                article.id = requestTime;
            }
        }
        if (callback != null) {
            callback.onResult(channelKey, channelTitle, requestTime, requestType, 0, result.items.entries);
        }
    }

    @Override
    public final void onErrorResponse(NetworkError networkError) {
        if (callback != null) {
            callback.onResult(channelKey, channelTitle, requestTime, requestType, 2, null);
        }
    }
}
