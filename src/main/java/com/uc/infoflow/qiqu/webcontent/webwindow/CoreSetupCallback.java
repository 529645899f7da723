/*
 * Setup callback for the web core. Each value it receives is cast to a SetupTask, and the task's
 * exception message, or an empty string when there is none, is put into a message string.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.webkit.ValueCallback;

import com.uc.webview.export.utility.SetupTask;

public final class CoreSetupCallback implements ValueCallback {
    final WebCoreController webCoreManager;

    public CoreSetupCallback(WebCoreController manager) {
        this.webCoreManager = manager;
    }

    public final void onReceiveValue(Object value) {
        SetupTask task = (SetupTask) value;
        new StringBuilder("UCCore exception: ").append(task.getException() != null ? task.getException().getMessage() : "");
    }
}
