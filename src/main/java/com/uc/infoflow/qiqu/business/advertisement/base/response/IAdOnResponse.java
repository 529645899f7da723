package com.uc.infoflow.qiqu.business.advertisement.base.response;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;

/**
 * 
 * 广告请求回调函数
 * 
 */
public interface IAdOnResponse {
	/**
	 * 广告请求成功
	 * 
	 * @param response 广告请求返回的广告内容
	 * @param adIndex 索引
	 */
	public void onSuccess(AdResponseBase response, int adIndex);

	/**
	 * 广告请求失败
	 * 
	 * @param error 错误信息
	 * @param adIndex 索引
	 */
	public void onFail(AdError error, int adIndex);
}
