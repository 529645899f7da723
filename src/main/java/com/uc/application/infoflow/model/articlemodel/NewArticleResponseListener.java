/*
 * Handles the response for a channel's newest articles. Each outcome builds a fresh ResponseMeta
 * that carries the channel id as its sequence and the NEW method type. A success parses the JSON
 * as a feed and goes to handleMixArticlesLoaded, while a failure attaches the meta to the error
 * and goes to handleRequestError, so both paths reach the model with the same identifying details.
 */
package com.uc.application.infoflow.model.articlemodel;

import com.uc.application.infoflow.model.articlemodel.Response.ResponseMeta;
import com.uc.application.infoflow.model.bean.channelarticles.MixArticleResult;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.util.ChannelJsonUtil;

import org.json.JSONObject;

public final class NewArticleResponseListener implements ResponseListener {
    final InfoFlowChannelArticleModel articleModel;
    final long channelId;
    final IInfoFlowChannelArticleDataCallback dataCallback;

    public NewArticleResponseListener(InfoFlowChannelArticleModel articleModel, long channelId, IInfoFlowChannelArticleDataCallback dataCallback) {
        this.articleModel = articleModel;
        this.channelId = channelId;
        this.dataCallback = dataCallback;
    }

    @Override // com.uc.application.infoflow.model.network.api.ResponseListener
    public final void onResponse(NetworkResponse result) {
        ResponseMeta meta = new ResponseMeta();
        // Unlike MixArticleRequestCallback, this listener sets no timestamp on its meta.
        meta.sequence = this.channelId;
        meta.methodType = InfoFlowNetConstDef.ChannelMethodType.NEW;
        JSONObject json = (JSONObject) result.json;
        MixArticleResult articleResult = ChannelJsonUtil.parseFeed(json, true);
        // The parsed feed goes straight to handleMixArticlesLoaded, with no filtering here.
        InfoFlowChannelArticleModel.handleMixArticlesLoaded(this.articleModel, articleResult, meta, this.dataCallback);
    }

    @Override // com.uc.application.infoflow.model.network.api.ResponseListener
    public final void onErrorResponse(NetworkError error) {
        ResponseMeta meta = new ResponseMeta();
        meta.sequence = this.channelId;
        meta.methodType = InfoFlowNetConstDef.ChannelMethodType.NEW;
        // Setting error.data is what ties the failure to this channel's NEW request for
        // handleRequestError.
        error.data = meta;
        InfoFlowChannelArticleModel.handleRequestError(error, this.dataCallback);
    }
}
