package com.uc.infoflow.qiqu.business.wemedia.bean.response;

// =========================================
// 操作结果
// =========================================
public final class ActionResult {

	/**
	 * Plain data holder; type, key and value are stored as received.
	 */
	public int type;
	public String key;
	public String value;
	/** Id the server gave the new object, and the result code and message. */
	public String id;
	public int code;
	public String message;
}
