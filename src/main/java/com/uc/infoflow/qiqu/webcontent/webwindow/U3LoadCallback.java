/*
 * Callback for the web core's library load. On each value it builds a message with the
 * milliseconds elapsed since startTime, so startTime must be on the System.currentTimeMillis
 * clock.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.webkit.ValueCallback;

public final class U3LoadCallback implements ValueCallback {
    final long startTime;
    final WebCoreController webCoreManager;

    public U3LoadCallback(WebCoreController manager, long startTime) {
        this.webCoreManager = manager;
        this.startTime = startTime;
    }

    public final void onReceiveValue(Object value) {
        new StringBuilder("UCCore load U3 so files finished,用时:").append(System.currentTimeMillis() - this.startTime);
    }
}
