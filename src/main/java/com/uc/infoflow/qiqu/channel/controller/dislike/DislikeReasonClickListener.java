package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;

import java.util.List;

/**
 * A click on a reason in the bubble hands the article, reasons and selection to
 * NoInterestBubbleHandler.playDislikeAnimation.
 */
final class DislikeReasonClickListener implements View.OnClickListener {

    final int position;
    final BaseChannelArticle article;
    final List reasons;
    final List selectedReasons;
    final NoInterestBubbleHandler handler;

    DislikeReasonClickListener(NoInterestBubbleHandler noInterestBubbleHandler, int i, BaseChannelArticle baseChannelArticle, List list, List list2) {
        this.handler = noInterestBubbleHandler;
        this.position = i;
        this.article = baseChannelArticle;
        this.reasons = list;
        this.selectedReasons = list2;
    }

    @Override
    public void onClick(View view) {
        NoInterestBubbleHandler.playDislikeAnimation(handler, article, reasons, selectedReasons);
        // pending is set before hide(), so it is already true while hiding runs.
        handler.bubble.pending = true;
        handler.bubble.hide();
    }
}
