/*
 * Represents a fetch that found no ad: getError always returns EMPTY_AD_CONTENT, overriding the
 * base field, and the item keeps the AdContentManager that made it.
 */
package com.uc.infoflow.qiqu.business.advertisement.base.model;

import com.uc.infoflow.qiqu.business.advertisement.base.common.AdError;

/** 空广告内容对象 */
final class EmptyAdItem extends AdItem {
	/**外部类AdContentManager包容对象*/
	final AdContentManager contentManager;

	/** @param manager 外部类AdContentManager包容对象 */
	EmptyAdItem(AdContentManager manager) {
		contentManager = manager;
	}

	@Override
	public final AdError getError() {
		return AdError.EMPTY_AD_CONTENT;
	}
}
