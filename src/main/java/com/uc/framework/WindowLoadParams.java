/*
 * Holds the options for loading content into a window as public mutable fields with defaults:
 * address, title, referrer, post data and MIME type, flags for replace, history, fullscreen, cache
 * and sound, plus a free-form payload, priority, request code and load delay.
 */
package com.uc.framework;

public final class WindowLoadParams {

	/**
	 * The only flag with no initializer, so it starts as false.
	 */
	public boolean isPreloaded;
	public boolean isReplace = false;
	public boolean isNoHistory = false;
	public boolean isTransparent = false;
	public boolean isBackground = false;
	public String baseUrl = null;
	public int animationType = 0;	
	/**
	 * 这个window要加载的网页地址
	 */
	public String url = null;

	/**
	 * 这个window的标题
	 */
	public String title;

	/**
	 * 是否是新tab被创建时的加载事件
	 */
	public boolean isNewTab = false;

	/**
	 * 是否是需要全屏
	 */
	public boolean isFullscreen = false;

	/**
	 * 是否使用缓存
	 */
	public boolean isCacheEnabled = true;

	/**
	 * 是否静音
	 */
	public boolean isSilent = false;

	/**
	 * 加载标志
	 */
	public int loadFlags = 0;

	/**
	 * Referer地址
	 */
	public String referrer = null;

	public String mimeType = null;

	public String postData = null;
	/**
	 * 自定义参数，各个window模块执行不同操作
	 */
	public Object obj = null;
	public boolean needsLogin = false;

	public boolean isTopmost = false;

	public int priority = 0;

	public int requestCode = -1;

	/**
	 * 延迟加载时间
	 */
	public long delayTime = 0;

	public boolean isVisible = true;
}
