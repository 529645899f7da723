/*
 * Runnable that, when run, forwards action 25 with no parameters to the observer held by the given
 * ArticleActionHandler.
 */
package com.uc.infoflow.qiqu.channel.controller;

final class ActionPostRunnable implements Runnable {
    final ArticleActionHandler handler;

    ActionPostRunnable(ArticleActionHandler articleActionHandler) {
        this.handler = articleActionHandler;
    }

    @Override
    public final void run() {
        this.handler.observer.handleAction(25, null, null);
    }
}
