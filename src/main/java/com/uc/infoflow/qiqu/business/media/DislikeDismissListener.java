/*
 * Dislike listener owned by an ArticleMenuController: showing needs no work, while dismissal
 * detaches this listener from the owner's dislike handler and then has the controller clear that
 * handler.
 */
package com.uc.infoflow.qiqu.business.media;

import com.uc.infoflow.qiqu.channel.controller.dislike.AbsDislikeHandler;

final class DislikeDismissListener implements AbsDislikeHandler.Listener {
    final ArticleMenuController owner;

    DislikeDismissListener(ArticleMenuController articlemenucontroller) {
        super();
        owner = articlemenucontroller;
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onDismiss(boolean flag) {
        owner.dislikeHandler.setListener(null);
        ArticleMenuController.clearDislikeHandler(owner);
    }
}
