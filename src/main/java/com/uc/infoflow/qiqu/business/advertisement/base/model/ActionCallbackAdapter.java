/*
 * Supplies a do-nothing IAdActionCallback for an ad: show, action and click events are accepted
 * and ignored, and the ad it was made for is kept in adItem.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.model;

import com.uc.infoflow.qiqu.business.advertisement.base.controller.IAdActionCallback;

import java.util.Map;

final class ActionCallbackAdapter implements IAdActionCallback{
	final AdItem adItem;
	/**
	 * @param adItem 回调所属的广告对象
	 */
	ActionCallbackAdapter(AdItem adItem) {
		this.adItem = adItem;
	}

	@Override
	public void afterShow(AdItem adItem, Map adMonitorsMap) {}

	@Override
	public void onAction(AdItem adItem, Map adMonitorsMap) {
	}

	@Override
	public void onClick(AdItem adItem, Map adMonitorsMap) {}
}
