package com.uc.infoflow.qiqu.webcontent;

import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

/**
 * Refreshes the window's web widget unless forced, active, or already loading.
 */
final class WebWidgetRefreshTask implements Runnable {
    final boolean force;
    final InfoFlowWebViewController.WebClientCallback widgetRef;

    WebWidgetRefreshTask(InfoFlowWebViewController.WebClientCallback webClientCallback, boolean force) {
        this.widgetRef = webClientCallback;
        this.force = force;
    }

    public final void run() {
        // windowRef is read again on each access; a cleared reference throws NullPointerException
        // here.
        if (!this.force && !((InfoFlowWebWindow) this.widgetRef.windowRef.get()).isActive && ((InfoFlowWebWindow) this.widgetRef.windowRef.get()).webWidget.webCore.getProgress() >= 100) {
            ((InfoFlowWebWindow) this.widgetRef.windowRef.get()).getWebWidget().webCore.reload();
        }
    }
}
