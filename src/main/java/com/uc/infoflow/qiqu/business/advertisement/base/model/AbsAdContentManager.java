/*
 * Defines the per-unit-id contract for loading ads asynchronously through a listener, fetching one
 * synchronously, and releasing a unit's resources.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.model;

import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;

/**
 * 展示广告内容基类
 */
public abstract class AbsAdContentManager {
	public abstract void loadAd(String adUnitId, AdLoadConfig loadConfig,
			IAdContentListener listener);

	public abstract AdItem fetchAd(String adUnitId, AdLoadConfig loadConfig);

	public abstract void release(String adUnitId);
}
