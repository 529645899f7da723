/*
 * Holds a title, the owner's WemediaProfile and a user id as public fields, with no behavior.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean.response;

import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaProfile;

// =========================================
// 自号详情
// =========================================
public final class WemediaDetail {

	public String title; 
	public WemediaProfile owner;
	public String userId;
}
