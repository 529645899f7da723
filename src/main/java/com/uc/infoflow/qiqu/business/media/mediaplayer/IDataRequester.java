/*
 * Declares one method that takes a VideoRequestInfo.RequestInfo to request data for it.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

public interface IDataRequester {
	void request(VideoRequestInfo.RequestInfo requestInfo);
}
