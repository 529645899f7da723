package com.uc.infoflow.qiqu.business.advertisement.base.model;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;

/**
 * 广告内容监听器
 */
public interface IAdContentListener {
	/**
	 * 广告加载中
	 * @param adUnitId 广告位ID
	 */
	void onAdLoading(String adUnitId);
	
	/**
	 * 广告加载成功
	 * 
	 * @param adUnitId
	 *            广告位ID
	 * @param adItem
	 *            广告对象
	 */
	 void onAdLoadSuccess(String adUnitId, AdItem adItem);

	 /**
	  * 广告加载失败
	  * @param adUnitId 广告位ID
	  * @param error 错误信息
	  */
    void onAdError(String adUnitId, AdError error);
}
