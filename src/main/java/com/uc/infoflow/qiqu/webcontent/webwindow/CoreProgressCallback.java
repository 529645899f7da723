/*
 * Turns setup-task progress callbacks into progress updates posted to thread queue 2, each wrapped
 * in a ProgressNotifier.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.webkit.ValueCallback;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.utility.SetupTask;

public final class CoreProgressCallback implements ValueCallback {
    final WebCoreController controller;

    public CoreProgressCallback(WebCoreController webCoreController) {
        controller = webCoreController;
    }

    @Override
    public final void onReceiveValue(Object value) {
        SetupTask task = (SetupTask) value;
        try {
            // The Integer from invokeO(10017) is treated as a percentage and scaled to a fraction,
            // so 45 becomes 0.45; a null or non-Integer result throws and is handled in the catch
            // below.
            float progress = ((float) ((Integer) task.invokeO(10017)).intValue()) / 100.0f;
            // Values at or below 0.1, the level CoreDownloadTask shows at start, are not posted:
            // 10 gives 0.1 and is dropped, 11 gives 0.11 and is posted.
            if (progress > 0.1f) {
                ThreadManager.post(2, new ProgressNotifier(this, progress));
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
    }
}
