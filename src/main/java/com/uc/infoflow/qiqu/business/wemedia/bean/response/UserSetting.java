/*
 * Plain holder for a title, width, height, user id, flag and type.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean.response;

public final class UserSetting {

	public String title;
	public int width;
	public int height;
	public String userId;
	public int notifyFlag;
	public int userType;
}
