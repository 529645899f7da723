/*
 * Runs the deletion after a bubble collapse animation ends. It passes the article's parent id as
 * the refresh message and the captured reasons as the list posted to the database.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;

import java.util.List;

final class DislikeRemoveAnimationListener extends AnimatorListenerAdapter {
    final BaseChannelArticle article;
    final List reasons;
    final NoInterestBubbleHandler handler;
            
    DislikeRemoveAnimationListener(NoInterestBubbleHandler noInterestBubbleHandler, BaseChannelArticle baseChannelArticle, List list) {
        this.handler = noInterestBubbleHandler;
        this.article = baseChannelArticle;
        this.reasons = list;
    }

    /**
     * A null or empty reason list makes deleteArticles do nothing.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        handler.deleteArticles(article.getParentId(), reasons);
    }
}
