/*
 * Runnable that may reload a web window's page, holding the window only through the callback's
 * reference.
 */
package com.uc.infoflow.qiqu.webcontent;

import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

final class WebWidgetRefreshTask implements Runnable {
    final boolean force;
    final InfoFlowWebViewController.WebClientCallback widgetRef;

    WebWidgetRefreshTask(InfoFlowWebViewController.WebClientCallback webClientCallback, boolean force) {
        this.widgetRef = webClientCallback;
        this.force = force;
    }

    public final void run() {
        // windowRef is read once; a cleared reference means the window is gone and nothing is
        // done.
        InfoFlowWebWindow window = (InfoFlowWebWindow) this.widgetRef.windowRef.get();
        if (window == null) {
            return;
        }
        // Reloads only when force is false, the window is not active and its page has finished
        // loading (progress 100 or more); a true force leaves the page alone.
        if (!this.force && !window.isActive && window.webWidget.webCore.getProgress() >= 100) {
            window.getWebWidget().webCore.reload();
        }
    }
}
