/*
 * Runs ArticleActionHandler.refreshArticles for its owner, so the refresh can be stored, posted or
 * run as a plain Runnable.
 */
package com.uc.infoflow.qiqu.channel.controller;

final class RefreshRunnable implements Runnable {
    final ArticleActionHandler owner;

    RefreshRunnable(ArticleActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ArticleActionHandler.refreshArticles(this.owner);
    }
}
