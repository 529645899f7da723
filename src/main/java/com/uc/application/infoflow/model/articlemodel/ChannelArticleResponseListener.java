/*
 * Turns a tag search response into the model's tag result. The JSON is parsed into a FeedResponse,
 * labelled with the request's tag and channel type, copied into a TagArticleResult and passed to
 * handleTagArticlesLoaded. Failures go to handleTagRequestFailed with the channel type.
 */
package com.uc.application.infoflow.model.articlemodel;

import com.uc.application.infoflow.model.articlemodel.params.ChannelArticleRequestParam;
import com.uc.application.infoflow.model.bean.response.FeedResponse;
import com.uc.application.infoflow.model.bean.tag.TagArticleResult;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.util.ChannelJsonUtil;

import org.json.JSONObject;

public final class ChannelArticleResponseListener implements ResponseListener {

    final InfoFlowChannelArticleModel model;
    final ChannelArticleRequestParam param;
    final IInfoFlowChannelArticleDataCallback callback;

    public ChannelArticleResponseListener(InfoFlowChannelArticleModel model, ChannelArticleRequestParam param, IInfoFlowChannelArticleDataCallback callback) {
        this.model = model;
        this.param = param;
        this.callback = callback;
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        // The response body must be a JSONObject, or this cast throws a ClassCastException.
        JSONObject jsonobj = (JSONObject) response.json;
        FeedResponse feedResponse = ChannelJsonUtil.parseSearch(jsonobj);
        feedResponse.title = param.tag;
        // pageCount is reused to carry the request's channel type into the result.
        feedResponse.pageCount = param.channelType;
        // The model keeps tag pages as a TagArticleResult under the tag's key.
        TagArticleResult result = new TagArticleResult();
        result.channelKey = feedResponse.title;
        result.channelType = feedResponse.pageCount;
        // When the parsed list is null, result.data.articles keeps whatever the new
        // TagArticleResult starts with.
        if (feedResponse.data.articles != null) {
            result.data.articles = feedResponse.data.articles;
        }
        InfoFlowChannelArticleModel.handleTagArticlesLoaded(model, result, callback);
    }

    @Override
    public final void onErrorResponse(NetworkError error) {
        InfoFlowChannelArticleModel.handleTagRequestFailed(error, callback, param.channelType);
    }
}
