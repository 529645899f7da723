/*
 * Declares the callback that receives recommendation results, or null on failure.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

public final class InfoFlowModuleBridge {
	static interface InfoFlowBridgeCallback {
		public void onGetRecommendData(ChannelResult channelresult);
	}
}
