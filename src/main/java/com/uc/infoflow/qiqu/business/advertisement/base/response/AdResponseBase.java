package com.uc.infoflow.qiqu.business.advertisement.base.response;

/**
 * 广告请求响应Base类<br>
 * <ul>
 * <li>能够根据请求成功/失败接口请求成功接口返回请求封装类</li>
 * <li>能够包含某个广告位请求的广告列表</li>
 * </ul>
 * 
 */
public abstract class AdResponseBase {
	/** 广告位ID */
	public String adUnitId;
}
