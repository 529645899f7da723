/*
 * Click handler for NoInterestHandler. It collapses the captured view, removes the article by its
 * id, sets the bubble's pending flag before hiding it and then submits read feedback. The article
 * id is read at click time, so the article must not be null.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;

final class DislikeArticleClickListener implements View.OnClickListener {

    final BaseChannelArticle article;
    final View view;
    final NoInterestHandler handler;

    DislikeArticleClickListener(NoInterestHandler noInterestHandler, View view, BaseChannelArticle baseChannelArticle) {
        this.handler = noInterestHandler;
        this.view = view;
        this.article = baseChannelArticle;
    }

    @Override
    public void onClick(View view) {
        handler.animateAndRemove(this.view, article.getId());
        handler.bubble.pending = true;
        handler.bubble.hide();
        handler.submitReadFeedback();
    }
}
