package com.uc.infoflow.qiqu.business.advertisement.base.feedback;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;

/**
 * 反馈结果回调接口
 * 
 */
public interface IOnFeedbackResult {
	/**
	 * 反馈成功
	 */
	void onSuccess();

	/**
	 * 反馈失败
	 * 
	 * @param error
	 *            错误信息, 见 {@link AdError}
	 */
	void onFail(AdError error);
}
