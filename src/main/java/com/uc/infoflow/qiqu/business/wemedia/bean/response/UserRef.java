/*
 * Carries a title plus two id strings, id and userId, as public fields.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean.response;

// =========================================
// 填写自号Id
// =========================================
public final class UserRef {

	public String title;
	public String id;
	public String userId;
}
