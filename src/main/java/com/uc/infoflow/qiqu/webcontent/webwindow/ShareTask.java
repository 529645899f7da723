/*
 * Runs the share action for the owner window: a wemedia page opens the share panel directly, and
 * any other page sends action code 299 with null arguments to the window's uiObserver.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

final class ShareTask implements Runnable {
    final InfoFlowWebWindow owner;

    ShareTask(InfoFlowWebWindow infoFlowWebWindow) {
        owner = infoFlowWebWindow;
    }

    @Override
    public final void run() {
        if (owner.isWemediaPage()) {
            InfoFlowWebWindow.showSharePanel(owner);
        } else {
            owner.uiObserver.handleAction(299, null, null);
        }
    }
}
