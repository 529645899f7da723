/*
 * Exception whose mType code picks the text that getMessage returns and that
 * HttpErrorMapper.mapConnectionType can turn into a numeric code.
 */
package com.uc.infoflow.qiqu.base.download.net;

public class HttpConnectionException extends Exception {
	public int mType = -1;

	public HttpConnectionException() {
		super("DownloadException");
		this.mType = 2;
	}

	public HttpConnectionException(int type, Throwable throwable) {
		super("HttpConnectionException", throwable);
		this.mType = type;
	}

	/**
	 * Types other than -1, 2 and 3, such as 1, give only the prefix with nothing after it.
	 */
	public String getMessage() {
		String str = "HttpConnectionException : ";
		if (this.mType == -1) {
			str = str + "Unknown";
		} else if (this.mType == 2) {
			str = str + "Create Connection Failed";
		} else if (this.mType == 3) {
			str = str + "sync Cookies Failed";
		}

		return str;
	}
}
