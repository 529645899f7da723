package com.uc.infoflow.qiqu.business.advertisement.base.response;

import com.uc.infoflow.qiqu.business.advertisement.base.utils.AdLoadConfig;

/**
 * 广告平台广告请求接口, 用于发起广告请求
 */
public interface IAdPlatformClient {
	/**
	 * 向广告平台（AFP或者HC）发送广告请求
	 * @param unitId 广告位ID
	 * @param loadConfig 广告请求配置
	 * @param callback 请求状态回调
	 */
	public void request(String unitId, AdLoadConfig loadConfig, IAdOnResponse callback);
}
