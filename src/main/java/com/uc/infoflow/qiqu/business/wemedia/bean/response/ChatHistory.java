/*
 * Public data holder with a user id, an item count and an untyped list of items.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean.response;

import java.util.List;

// =========================================
// 会话聊天记录
// =========================================
public final class ChatHistory {

	public String userId;
	public int count;
	public List items;
}
