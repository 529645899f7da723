/*
 * When run, dismisses whichever toast ToastManager is currently showing; the stored callback is
 * not used.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.framework.ui.widget.toast.ToastManager;

final class ToastDismissTask implements Runnable {
    final DownloadCallback presenter;

    ToastDismissTask(DownloadCallback downloadCallback) {
        presenter = downloadCallback;
    }

    @Override
    public final void run() {
        ToastManager.getInstance().dismissCurrent();
    }
}
