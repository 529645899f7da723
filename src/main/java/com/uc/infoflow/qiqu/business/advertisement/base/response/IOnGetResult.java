package com.uc.infoflow.qiqu.business.advertisement.base.response;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;

/**
 * 通用结果回调, 一般情况下包含, 成功, 失败两种情况
 */
public interface IOnGetResult {

	/**
	 * 成功
	 * @param obj 业务逻辑产生的数据对象
	 */
	public void onSuccess(Object obj);
	/**
	 * 失败
	 * @param error 错误代码, 见:{@link AdError}
	 */
	public void onFail(AdError error);
}
