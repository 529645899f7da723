/*
 * Adapts the plain ResponseListener interface to an
 * InfoFlowMixArticleRequest.ArticleRequestListener, forwarding both success and error together
 * with the request type taken from the request parameters. It does no parsing itself; the
 * downstream listener decides what the type means.
 */
package com.uc.application.infoflow.model.articlemodel;

import com.uc.application.infoflow.model.articlemodel.params.ChannelArticleRequestParam;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;

final class MixArticleResponseListener implements ResponseListener {
    final InfoFlowMixArticleRequest request;
    final InfoFlowMixArticleRequest.ArticleRequestListener requestCallback;
    final ChannelArticleRequestParam requestParam;

    MixArticleResponseListener(InfoFlowMixArticleRequest request, InfoFlowMixArticleRequest.ArticleRequestListener requestCallback, ChannelArticleRequestParam requestParam) {
        this.request = request;
        this.requestCallback = requestCallback;
        this.requestParam = requestParam;
    }

    @Override // com.uc.application.infoflow.model.network.api.ResponseListener
    public final void onResponse(NetworkResponse result) {
        // requestType is read when the response arrives, so a change made to the param after
        // sending would be seen here.
        this.requestCallback.onResponse(result, this.requestParam.requestType);
    }

    @Override // com.uc.application.infoflow.model.network.api.ResponseListener
    public final void onErrorResponse(NetworkError error) {
        this.requestCallback.onErrorWithType(error, this.requestParam.requestType);
    }
}
