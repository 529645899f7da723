/*
 * Plain public holder for a user id, a count and a raw item list.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean.response;

import java.util.List;

// =========================================
// 私信会话列表
// =========================================
public final class ConversationList {

	public String userId;
	public int count;
	public List items;
}
