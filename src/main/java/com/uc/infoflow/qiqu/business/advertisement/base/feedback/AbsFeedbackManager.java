package com.uc.infoflow.qiqu.business.advertisement.base.feedback;

import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;

/**
 * 广告反馈接口
 */
public interface AbsFeedbackManager {
	/**
	 * 广告反馈接口
	 * 
	 * @param adItem
	 *            反馈的广告对象
	 * @param action
	 *            反馈动作
	 * @param callback
	 *            反馈结果回调
	 */
	public void feedback(AdItem adItem, int action, IOnFeedbackResult callback);
}
