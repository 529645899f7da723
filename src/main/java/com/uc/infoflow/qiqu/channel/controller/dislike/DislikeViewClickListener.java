/*
 * Click handler for NoInterestBubbleHandler. It collapses the captured view, removes the article
 * by its id, then sets the bubble's pending flag before hiding it. Unlike
 * DislikeArticleClickListener, it submits no read feedback.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;

final class DislikeViewClickListener implements View.OnClickListener {

    final View view;
    final BaseChannelArticle article;
    final NoInterestBubbleHandler handler;

    DislikeViewClickListener(NoInterestBubbleHandler noInterestBubbleHandler, View view, BaseChannelArticle baseChannelArticle) {
        this.handler = noInterestBubbleHandler;
        this.view = view;
        this.article = baseChannelArticle;
    }

    @Override
    public void onClick(View view) {
        handler.animateAndRemove(this.view, article.getId());
        handler.bubble.pending = true;
        handler.bubble.hide();
    }
}
