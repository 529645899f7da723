package com.uc.infoflow.qiqu.webcontent;

/**
 * Runs on the main thread after a web window's page has finished loading: marks the controller's
 * content as loaded, which the load-failure check reads.
 */
final class PageFinishedTask implements Runnable {
    final InfoFlowWebViewController owner;

    PageFinishedTask(InfoFlowWebViewController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        InfoFlowWebViewController.markContentLoaded(this.owner);
    }
}
