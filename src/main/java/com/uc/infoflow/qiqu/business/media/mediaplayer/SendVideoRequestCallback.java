/*
 * Declares a one-method callback that is given a RequestInfo.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

public interface SendVideoRequestCallback {

	public abstract void onVideoRequestSend(VideoRequestInfo.RequestInfo requestinfo);
}
