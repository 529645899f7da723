/*
 * Public data holder: a user id, a count and an untyped item list, with no logic.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean.response;

import java.util.List;

// =========================================
// 自号文章列表
// =========================================
public final class ArticleList {

	public String userId;
	public int count;
	public List items;
}
