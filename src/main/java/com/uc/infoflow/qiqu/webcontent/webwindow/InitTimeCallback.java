/*
 * Takes a start time and, when a value arrives, builds a UCCore init message with the milliseconds
 * elapsed since that time.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.webkit.ValueCallback;

public final class InitTimeCallback implements ValueCallback{
	final WebCoreController host;
	final long startTime;
	public InitTimeCallback(WebCoreController wc,long st)
	{
		host = wc;
		startTime = st;
	}
	
	@Override
	public final void onReceiveValue(Object value)
	{
		new StringBuilder("UCCore init UCMobilewebkit finished,用时:").append(System.currentTimeMillis()-startTime);
	}
}
