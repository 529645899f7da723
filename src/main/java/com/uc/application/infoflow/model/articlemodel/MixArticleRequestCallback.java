/*
 * Completes a mixed-article request for InfoFlowChannelArticleModel. It records the time elapsed
 * since startTime on the shared ResponseMeta, adjusts that meta or the result according to the
 * request tag, and passes everything to handleMixArticlesLoaded. On failure, the same meta with
 * its timing is attached to the error before handleRequestError runs.
 */
package com.uc.application.infoflow.model.articlemodel;

import com.uc.application.infoflow.model.articlemodel.Response.ResponseMeta;
import com.uc.application.infoflow.model.articlemodel.params.ChannelArticleRequestParam;
import com.uc.application.infoflow.model.bean.channelarticles.MixArticleResult;
import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;
import com.uc.application.infoflow.model.network.result.NetworkError;

final class MixArticleRequestCallback extends InfoFlowMixArticleRequest.ArticleRequestListener {
    final InfoFlowChannelArticleModel articleModel;
    final IInfoFlowChannelArticleDataCallback dataCallback;
    final long startTime;
    final ResponseMeta response;

    MixArticleRequestCallback(InfoFlowChannelArticleModel articleModel, ResponseMeta response, long startTime, IInfoFlowChannelArticleDataCallback dataCallback) {
        this.articleModel = articleModel;
        this.response = response;
        this.startTime = startTime;
        this.dataCallback = dataCallback;
    }

    @Override // com.uc.application.infoflow.model.articlemodel.InfoFlowMixArticleRequest.ArticleRequestListener
    public final void onCardResponse(MixArticleResult result, Object tag) {
        // Here timestamp holds a duration in milliseconds, not a clock time: a start at 1000 and a
        // response at 1350 store 350.
        this.response.timestamp = System.currentTimeMillis() - this.startTime;
        if (tag instanceof ChannelArticleRequestParam) {
            // History requests switch the method type. Every other ChannelArticleRequestParam
            // request with a body has body.total forced to 1. Other tag types change neither.
            if (((ChannelArticleRequestParam) tag).specialMethodType == InfoFlowNetConstDef.SpecialMethodType.HISTORY) {
                this.response.methodType = InfoFlowNetConstDef.ChannelMethodType.HISTORY;
            } else if (result != null && result.body != null) {
                result.body.total = 1;
            }
        }
        InfoFlowChannelArticleModel.handleMixArticlesLoaded(this.articleModel, result, this.response, this.dataCallback);
    }

    @Override
    public final void onErrorResponse(NetworkError error) {
        this.response.timestamp = System.currentTimeMillis() - this.startTime;
        // The error carries the meta, so the elapsed time and method type travel with it to
        // handleRequestError.
        error.data = this.response;
        InfoFlowChannelArticleModel.handleRequestError(error, this.dataCallback);
    }
}
