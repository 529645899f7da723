/*
 * Callback for a channel's article responses, with a separate method for the first delivery, each
 * given the channel id and response.
 */
package com.uc.application.infoflow.model.articlemodel;

import com.uc.application.infoflow.model.articlemodel.Response.InfoFlowResponse;

public interface IInfoFlowChannelArticleDataCallback {
    void onChannelArticleDataCallback(long channelId, InfoFlowResponse response);

    void onFirstTimeChannelArticleDataCallback(long channelId, InfoFlowResponse response);
}
