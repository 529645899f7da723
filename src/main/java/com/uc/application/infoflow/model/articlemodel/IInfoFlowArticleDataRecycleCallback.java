/*
 * Callback told that the article data of the channel with the given id was recycled.
 */
package com.uc.application.infoflow.model.articlemodel;

public interface IInfoFlowArticleDataRecycleCallback {
    void onChannelArticleDataRecycled(long channelId);
}
