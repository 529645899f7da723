/*
 * Callback passed a start time in milliseconds. When the value arrives, it builds a message with
 * the time elapsed since that start.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.webkit.ValueCallback;

public final class DexSetupCallback implements ValueCallback {
    final WebCoreController controller;
    final long startTime;

    public DexSetupCallback(WebCoreController controller, long startTime) {
        this.controller = controller;
        this.startTime = startTime;
    }

    @Override
    public final void onReceiveValue(Object value) {
        new StringBuilder("UCCore setup U3 dex files finished,用时:").append(System.currentTimeMillis() - this.startTime);
    }
}
