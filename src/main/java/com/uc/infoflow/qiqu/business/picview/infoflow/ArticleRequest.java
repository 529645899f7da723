/*
 * Adapts the article module's related-data callbacks to an InfoFlowBridgeCallback: a successful
 * list is wrapped in a ChannelResult whose title is the tab id, and an error is passed on as a
 * null result.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import com.uc.application.infoflow.model.articlemodel.IInfoFlowArticleRelatedDataCallback;

import java.util.List;

final class ArticleRequest implements IInfoFlowArticleRelatedDataCallback {
	final String tabId;

	final InfoFlowModuleBridge.InfoFlowBridgeCallback callback;

	ArticleRequest(String tabId, InfoFlowModuleBridge.InfoFlowBridgeCallback callback) {
		super();
		this.tabId = tabId;
		this.callback = callback;
	}

	/**
	 * The title carries this request's tab id, which CacheLoadCallback compares with the gallery's
	 * current article id.
	 */
	@Override
	public final void onArticleRelatedDataCallback(List list) {
		ChannelResult channelresult = new ChannelResult();
		channelresult.title = this.tabId;
		channelresult.pictures = list;
		if (this.callback != null) {
			this.callback.onGetRecommendData(channelresult);
		}
	}

	/**
	 * Passing null signals failure; CacheLoadCallback ignores a null result.
	 */
	@Override
	public final void onArticleRelatedErrorCallback() {
		if (this.callback != null) {
			this.callback.onGetRecommendData(null);
		}
	}
}
