/*
 * Receives the UCCore resume callback and puts the milliseconds elapsed since startTimeMillis into
 * a message string; the value passed in is not read.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.webkit.ValueCallback;

public final class CoreResumeCallback implements ValueCallback {
    final WebCoreController controller;
    final long startTimeMillis;

    public CoreResumeCallback(WebCoreController webCoreController, long startTime) {
        controller = webCoreController;
        startTimeMillis = startTime;
    }

    @Override
    public final void onReceiveValue(Object value) {
        new StringBuilder("UCCore resume finished,用时:").append(System.currentTimeMillis() - startTimeMillis);
    }
}
