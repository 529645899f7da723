package com.uc.infoflow.qiqu.business.advertisement.base.model;

/**
 * 广告源
 */
public final class AdSourceInfo {
	public String key;
	public int status;
	/** 广告平台类型, 0 为 HC, 1 为 AFP */
	public int type = 1;

	public AdSourceInfo(String key) {
		this.key = key;
		this.status = 0;
	}
}
