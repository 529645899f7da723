/*
 * Turns a related-articles response into a parsed list for the related-data callback, and reports
 * failures through that callback's error method. With no callback set, both success and failure
 * are dropped, and the JSON is never parsed.
 */
package com.uc.application.infoflow.model.articlemodel;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.util.ChannelJsonUtil;

import java.util.List;

import org.json.JSONObject;

public final class ArticleRelatedDataListener implements ResponseListener {
    final InfoFlowChannelArticleModel articleModel;
    final IInfoFlowArticleRelatedDataCallback relatedDataCallback;

    public ArticleRelatedDataListener(InfoFlowChannelArticleModel articleModel, IInfoFlowArticleRelatedDataCallback relatedDataCallback) {
        this.articleModel = articleModel;
        this.relatedDataCallback = relatedDataCallback;
    }

    @Override // com.uc.application.infoflow.model.network.api.ResponseListener
    public final void onResponse(NetworkResponse result) {
        if (this.relatedDataCallback != null) {
            JSONObject json = (JSONObject) result.json;
            // The parsed list is forwarded as is, with no size check, so an empty result still
            // reaches onArticleRelatedDataCallback.
            List articles = ChannelJsonUtil.parseArticles(json);
            this.relatedDataCallback.onArticleRelatedDataCallback(articles);
        }
    }

    @Override // com.uc.application.infoflow.model.network.api.ResponseListener
    public final void onErrorResponse(NetworkError error) {
        if (this.relatedDataCallback != null) {
            // The NetworkError itself is not passed on; the callback only learns that the request
            // failed.
            this.relatedDataCallback.onArticleRelatedErrorCallback();
        }
    }
}
