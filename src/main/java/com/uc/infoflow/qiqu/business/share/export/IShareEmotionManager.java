/*
 * Interface for checking, fetching and clearing a pending new emotion entry, keyed by one of three
 * type constants: share menu, platform panel or doodle window.
 */
package com.uc.infoflow.qiqu.business.share.export;

/**
 * 分享系统新版表情管理接口
 * 当前只负责分享面板表情、涂鸦管理、分享菜单表情管理
 * 
 */
public interface IShareEmotionManager {

	public static final int TYPE_MENU = 0; // 分享菜单
	public static final int TYPE_PLATFORM_PANEL = 1; // 分享面板
	public static final int TYPE_DOODLE_WINDOW = 2; // 涂鸦面板

	public boolean hasNewEmotionInfo(int type);

	public ShareEmotionInfo getNewEmotionInfoByType(int type);

	public void setNewEmotionInvalidate(int type);
}
