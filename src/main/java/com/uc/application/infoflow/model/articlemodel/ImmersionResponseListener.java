/*
 * Appends a page of immersion-feed articles to the model's shared buffer and reports the outcome
 * to the request callback, along with the cache key, request id, page index and whether the
 * refresh type was 1. The last argument carries the status: 0 when articles were added, 1 when the
 * response had none, and 2 on a network error. After each append the buffer is capped at 500
 * entries by dropping from the front.
 */
package com.uc.application.infoflow.model.articlemodel;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.data.ResultData;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.util.ChannelJsonUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class ImmersionResponseListener implements ResponseListener {
    final InfoflowVideoImmersionArticleModel articleModel;
    final String cacheKey;
    final int pageIndex;
    final InfoflowVideoImmersionArticleModel.ImmersionNetRequestCallBack requestCallback;
    final long requestId;
    final int refreshType;

    public ImmersionResponseListener(InfoflowVideoImmersionArticleModel articleModel, InfoflowVideoImmersionArticleModel.ImmersionNetRequestCallBack requestCallback, String cacheKey, long requestId, int refreshType, int pageIndex) {
        this.articleModel = articleModel;
        this.requestCallback = requestCallback;
        this.cacheKey = cacheKey;
        this.requestId = requestId;
        this.refreshType = refreshType;
        this.pageIndex = pageIndex;
    }

    @Override // com.uc.application.infoflow.model.network.api.ResponseListener
    public final void onResponse(NetworkResponse result) {
        ResultData resultData = ChannelJsonUtil.parseArticleResponse((JSONObject) result.json);
        if (resultData.items.entries == null || resultData.items.entries.isEmpty()) {
            if (this.requestCallback != null) {
                // refreshType is passed on as a boolean that is true only for 1; every other value
                // reads as false.
                this.requestCallback.onCallback(this.cacheKey, this.requestId, this.refreshType == 1, this.pageIndex, 1);
                return;
            }
            return;
        }
        ArrayList media = resultData.items.entries;
        ArticleBuffer articleBuffer = this.articleModel.channelArticleStore;
        // New entries go at the end, so the front of the list holds the earliest ones, and that is
        // the part trimmed.
        articleBuffer.articles.addAll(media);
        // keep at most 500 articles, dropping the oldest ones
        if (articleBuffer.articles.size() > 500) {
            // Example: 480 buffered plus 40 new gives 520, so removeSize is 20 and the first 20
            // entries are collected and then removed.
            int removeSize = articleBuffer.articles.size() - 500;
            ArrayList arrayList = new ArrayList();
            Iterator it = articleBuffer.articles.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                BaseChannelArticle article = (BaseChannelArticle) it.next();
                if (removeSize > 0) {
                    removeSize--;
                    arrayList.add(article);
                } else {
                    break;
                }
            }
            // removeAll drops every element equal to one in the collected list, not just the first
            // positions it came from.
            articleBuffer.articles.removeAll(arrayList);
        }
        if (this.requestCallback != null) {
            this.requestCallback.onCallback(this.cacheKey, this.requestId, this.refreshType == 1, this.pageIndex, 0);
        }
    }

    @Override // com.uc.application.infoflow.model.network.api.ResponseListener
    public final void onErrorResponse(NetworkError error) {
        if (this.requestCallback != null) {
            this.requestCallback.onCallback(this.cacheKey, this.requestId, this.refreshType == 1, this.pageIndex, 2);
        }
    }
}
