/*
 * Starts the UCCore download and reports it through the shared toast. If the start throws, the
 * exception is handled silently and the current toast is dismissed. The return then keeps the
 * progress update below from running.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.webview.export.extension.UCCore;

final class CoreDownloadTask implements Runnable {
    final WebCoreController controller;
    final String message;

    CoreDownloadTask(WebCoreController coreDownloaderController, String progressMessage) {
        controller = coreDownloaderController;
        message = progressMessage;
    }

    @Override
    public final void run() {
        // The progress toast is shown only after a successful start, at 0.1 for 3000 ms.
        try {
            UCCore.startDownload();
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
            ToastManager.getInstance().dismissCurrent();
            return;
        }
        ToastManager.getInstance().updateProgress(message, 0.1f, 3000);
    }
}
