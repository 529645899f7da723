/*
 * Receives a value from a core setup callback and reads its extra exception message, if any. It
 * then posts a ToastDismissTask to ThreadManager. The value must be a SetupTask, or the cast
 * throws.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.webkit.ValueCallback;

import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.utility.SetupTask;

public final class DownloadCallback implements ValueCallback {
    final WebCoreController host;

    public DownloadCallback(WebCoreController webCoreController) {
        this.host = webCoreController;
    }

    @Override
    public final void onReceiveValue(Object value) {
        SetupTask setupTask = (SetupTask) value;
        new StringBuilder("downloadException: ").append(setupTask.getExtraException() != null ? setupTask.getExtraException().getMessage() : "");
        ThreadManager.post(2, new ToastDismissTask(this));
    }
}
