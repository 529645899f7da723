/*
 * Runnable that calls InfoFlowWebWindow.showSharePanel on the stored window whenever a thread
 * queue runs it.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

final class DelayedShareTask implements Runnable {
    final InfoFlowWebWindow owner;

    DelayedShareTask(InfoFlowWebWindow infoFlowWebWindow) {
        this.owner = infoFlowWebWindow;
    }

    @Override
    public final void run() {
        InfoFlowWebWindow.showSharePanel(this.owner);
    }
}
