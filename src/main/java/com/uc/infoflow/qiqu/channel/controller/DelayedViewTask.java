/*
 * Runnable that holds an article handler, an item id and a view, and on run asks the handler to
 * remove that article from the view with animation, so the removal can be posted for later.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.view.View;

final class DelayedViewTask implements Runnable {
    final ArticleActionHandler owner;
    final long itemId;
    final View targetView;

    DelayedViewTask(ArticleActionHandler owner, long j, View view) {
        this.owner = owner;
        this.itemId = j;
        this.targetView = view;
    }

    @Override
    public final void run() {
        this.owner.removeArticleWithAnimation(this.itemId, this.targetView);
    }
}
