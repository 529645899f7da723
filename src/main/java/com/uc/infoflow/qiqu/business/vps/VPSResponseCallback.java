package com.uc.infoflow.qiqu.business.vps;

import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;

/**
 * Set as a request's vpsCallback. The helper skips notification when the callback is null.
 */
public interface VPSResponseCallback {

	/**
	 * 获取视频源成功
	 * @param requestInfo 请求信息
	 * @param videoSource 源信息
	 */
	void onFlvResponseSuccess(VideoRequestInfo.FlvRequestInfo requestInfo, VideoSource videoSource);
	
	/**
	 * 获取视频源失败
	 * @param requestInfo 请求信息
	 * @param code 失败错误码
	 */
	void onFlvResponseFail(VideoRequestInfo.FlvRequestInfo requestInfo, int code);
}
