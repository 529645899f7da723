/*
 * Handles a refresh response for a channel. When caching is on and the channel id is valid, it
 * builds a ConstellationArticle from the JSON and the older article passed in, inserts it at the
 * head of the channel in the article model, asks the list view to redraw, and then queues the
 * article for the database. A failure only tells the list view about the network error.
 */
package com.uc.application.infoflow.model.articlemodel;

import android.os.Message;

import com.uc.application.infoflow.model.bean.channelarticles.ConstellationArticle;
import com.uc.application.infoflow.model.database.ChannelDatabase;
import com.uc.application.infoflow.model.database.ChannelDbRequest;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;

import org.json.JSONObject;

final class ChannelArticleRefreshListener implements ResponseListener {
    final InfoFlowChannelArticleModel articleModel;
    final long channelId;
    final InfoFlowChannelArticleModel.IUpdateListViewCallBack listViewCallback;
    final ConstellationArticle oldArticles;
    final boolean shouldCache;

    ChannelArticleRefreshListener(InfoFlowChannelArticleModel articleModel, boolean shouldCache, long channelId, ConstellationArticle oldArticles, InfoFlowChannelArticleModel.IUpdateListViewCallBack listViewCallback) {
        this.articleModel = articleModel;
        this.shouldCache = shouldCache;
        this.channelId = channelId;
        this.oldArticles = oldArticles;
        this.listViewCallback = listViewCallback;
    }

    @Override // com.uc.application.infoflow.model.network.api.ResponseListener
    public final void onResponse(NetworkResponse result) {
        // Caching off, a null result or JSON, or a channel id of -1 each skip the whole update,
        // including the view callback.
        if (this.shouldCache && result != null && result.json != null && -1 != this.channelId) {
            JSONObject json = (JSONObject) result.json;
            ConstellationArticle article = ConstellationArticle.fromJson(json, this.oldArticles);
            // The in-memory insert happens before updateListView so the redraw sees the new head
            // article.
            this.articleModel.insertArticleAtHead(this.channelId, article);
            if (this.listViewCallback != null) {
                this.listViewCallback.updateListView();
            }
            ChannelDatabase instance = ChannelDatabase.getInstance();
            long dbKey = this.channelId;
            // hand the article to the database handler for storing
            Message message = Message.obtain();
            // The request is posted to the ChannelDatabase handler, so storing it runs after this
            // method returns, on that handler's thread.
            message.what = 22;
            ChannelDbRequest request = new ChannelDbRequest();
            request.payload = article;
            request.channelId = dbKey;
            message.obj = request;
            instance.handler.sendMessage(message);
        }
    }

    @Override // com.uc.application.infoflow.model.network.api.ResponseListener
    public final void onErrorResponse(NetworkError error) {
        if (this.listViewCallback != null) {
            this.listViewCallback.onNetError();
        }
    }
}
