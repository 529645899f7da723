/*
 * Adapts the mix-article request listener to the channel model. Each outcome first writes the
 * milliseconds elapsed since startTime into the shared ResponseMeta. It then hands the result to
 * the model's static success or error handler, together with the caller's callback.
 */
package com.uc.application.infoflow.model.articlemodel;

import com.uc.application.infoflow.model.articlemodel.Response.ResponseMeta;
import com.uc.application.infoflow.model.bean.channelarticles.MixArticleResult;
import com.uc.application.infoflow.model.network.result.NetworkError;

final class ArticleRequestCallback extends InfoFlowMixArticleRequest.ArticleRequestListener {

    final InfoFlowChannelArticleModel model;
    final ResponseMeta responseInfo;
    final long startTime;
    final IInfoFlowChannelArticleDataCallback callback;

    ArticleRequestCallback(InfoFlowChannelArticleModel model,
                           ResponseMeta responseInfo,
                           long startTime,
                           IInfoFlowChannelArticleDataCallback callback) {
        super();
        this.model = model;
        this.responseInfo = responseInfo;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public final void onCardResponse(MixArticleResult pack, Object result) {
        // Despite its name, timestamp holds a duration here, not a wall-clock time.
        responseInfo.timestamp = System.currentTimeMillis() - startTime;
        InfoFlowChannelArticleModel.handleMixArticlesLoaded(this.model, pack, this.responseInfo, callback);
    }

    @Override
    public final void onErrorResponse(NetworkError err) {
        responseInfo.timestamp = System.currentTimeMillis() - startTime;
        // Attaching the meta lets handleRequestError reach the elapsed time through err.data.
        err.data = responseInfo;
        InfoFlowChannelArticleModel.handleRequestError(err, callback);
    }
}
