/*
 * Receives the network response for a single article, parses it, and hands it to the data callback
 * stamped with the sequence number given at construction. An article is delivered only when
 * parsing yields one with a non-empty id and a callback was supplied; an error response triggers
 * no callback.
 */
package com.uc.application.infoflow.model.articlemodel;

import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.util.ChannelJsonUtil;

import org.json.JSONObject;

final class ArticleDetailListener implements ResponseListener {
    final InfoFlowChannelArticleModel articleModel;
    final long articleSeq;
    final IInfoFlowArticleDataCallback dataCallback;
    final boolean isFullParse;

    ArticleDetailListener(InfoFlowChannelArticleModel articleModel, boolean isFullParse, IInfoFlowArticleDataCallback dataCallback, long articleSeq) {
        this.articleModel = articleModel;
        this.isFullParse = isFullParse;
        this.dataCallback = dataCallback;
        this.articleSeq = articleSeq;
    }

    @Override // com.uc.application.infoflow.model.network.api.ResponseListener
    public final void onResponse(NetworkResponse result) {
        JSONObject json = (JSONObject) result.json;
        Article article = ChannelJsonUtil.parseArticle(json, this.isFullParse);
        if (article != null && !TextUtils.isEmpty(article.getId()) && this.dataCallback != null) {
            // The long id field is overwritten with articleSeq only after the string id check has
            // passed, so the receiver sees the sequence the request was made with.
            article.id = this.articleSeq;
            this.dataCallback.onArticleDataCallback(article);
        }
    }

    @Override // com.uc.application.infoflow.model.network.api.ResponseListener
    public final void onErrorResponse(NetworkError error) {
    }
}
