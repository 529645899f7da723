package com.uc.infoflow.qiqu.webcontent.webwindow;

final class ShareTask implements Runnable {
    final InfoFlowWebWindow owner;

    ShareTask(InfoFlowWebWindow infoFlowWebWindow) {
        owner = infoFlowWebWindow;
    }

    @Override
    public final void run() {
        // Wemedia pages share through the window itself. All other pages send action 299 to the
        // observer with no arguments.
        if (owner.isWemediaPage()) {
            owner.handleWemediaShare();
        } else {
            owner.observer.handleAction(299, null, null);
        }
    }
}
