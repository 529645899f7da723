/*
 * Caches the WebView's current core type in WebCoreController.coreType before broadcasting
 * MESSAGE_51, so any listener reading that field sees the new value. Then it dismisses the current
 * toast.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.webview.export.WebView;

final class CoreTypeUpdater implements Runnable {
    final KernelTypeCallback owner;

    CoreTypeUpdater(KernelTypeCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        WebCoreController.coreType = WebView.getCoreType();
        NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.MESSAGE_51));
        ToastManager.getInstance().dismissCurrent();
    }
}
