/*
 * Base for ad objects: holds the unit id and an error read through getError, and by default gives
 * each ad a no-op action callback bound to it.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.model;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;
import com.uc.infoflow.qiqu.business.advertisement.base.controller.IAdActionCallback;

/**
 * 广告对象
 */
public abstract class AdItem {
	/** 广告位ID */
	public String adUnitId;
	/** 错误信息 */
	private AdError error;

	/**
	 * 获取广告错误信息
	 * @return 错误信息
	 */
	public AdError getError() {
		return error;
	}

	public IAdActionCallback createActionCallback() {
		return new ActionCallbackAdapter(this);
	}
}
