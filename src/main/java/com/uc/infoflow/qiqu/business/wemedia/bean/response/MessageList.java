package com.uc.infoflow.qiqu.business.wemedia.bean.response;

import java.util.List;

// =========================================
// 消息列表
// =========================================
public final class MessageList {

	public String userId;
	public int count;
	public List items;

	/** More history can be paged in unless the server sent the whole list. */
	public final boolean hasMore() {
		return count != 1;
	}

	/**
	 * Trusts count rather than items, so a null or empty items list can still report true.
	 */
	public final boolean hasItems() {
		return (count > 0);
	}
}
