package com.uc.infoflow.qiqu.business.wemedia.bean.response;

import java.util.List;

// =========================================
// 消息列表
// =========================================
public final class MessageList {

	public String title;
	public int count;
	public List items;

	/**
	 * Trusts count rather than items, so a null or empty items list can still report true.
	 */
	public final boolean hasItems() {
		return (count > 0);
	}
}
