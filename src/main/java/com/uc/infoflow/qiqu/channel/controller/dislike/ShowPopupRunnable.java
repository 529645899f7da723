package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;

/**
 * Binds the article into the popup before the layer shows, so the content is in place when it
 * appears. The third showLayer argument is always true here.
 */
final class ShowPopupRunnable implements Runnable {


    final View view;
    final BaseChannelArticle article;
    final boolean animate;
    final NoInterestPopupController handler;

    ShowPopupRunnable(NoInterestPopupController noInterestPopupController, View view, BaseChannelArticle baseChannelArticle, boolean z) {
        this.handler = noInterestPopupController;
        this.view = view;
        this.article = baseChannelArticle;
        this.animate = z;
    }

    @Override
    public void run() {
        handler.showLayer(view, article, true, animate);
        handler.layer.show();
    }
}
