package com.uc.infoflow.qiqu.business.advertisement.base.feedback;

import com.uc.infoflow.qiqu.business.advertisement.base.model.AdItem;

import java.util.List;

/**
 * 获取反馈地址规则接口
 * 
 */
public interface IBaseFeedBackRule {
	/**
	 * 返回上报的Url地址列表
	 * 
	 * @param adItem 需要反馈的广告对象
	 * @return 反馈的URL
	 */
	public List getHttpUrls(AdItem adItem);
}
