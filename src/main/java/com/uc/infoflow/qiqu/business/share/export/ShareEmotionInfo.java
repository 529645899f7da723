/*
 * Holds a new emotion's id, which toString returns as it is.
 */
package com.uc.infoflow.qiqu.business.share.export;

/**
 * 分享新版表情信息
 * 
 */
public final class ShareEmotionInfo {

	public String id;

	public ShareEmotionInfo() {
	}

	@Override
	public String toString() {
		return id;
	}

}
