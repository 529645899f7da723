/*
 * Wraps the window's releaseResources call as a Runnable so it can be posted and run later.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

final class ReleaseTask implements Runnable {
    final InfoFlowWebWindow webWindow;

    ReleaseTask(InfoFlowWebWindow webWindow) {
        this.webWindow = webWindow;
    }

    @Override
    public final void run() {
        this.webWindow.releaseResources();
    }
}
