/*
 * Runs when a collapse animation finishes: it removes the channel's REMOVE_TYPE article from the
 * shared article model, then runs the owner's refresh task.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.util.CardTypes;

final class CollapseAnimationListener extends AnimatorListenerAdapter {
    final long channelId;
    final ArticleActionHandler owner;

    CollapseAnimationListener(ArticleActionHandler owner, long channelId) {
        this.owner = owner;
        this.channelId = channelId;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Removal waits for the animation end, so the card stays in the data while it collapses,
        // and the refresh afterwards sees the removal.
        InfoFlowChannelArticleModel.getInstance().removeArticle(this.channelId, CardTypes.REMOVE_TYPE);
        this.owner.refreshTask.run();
    }
}
