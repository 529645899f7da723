/*
 * Forwards a click on a video card's article view to the card's observer. It passes the article,
 * the clicked view's on-screen rectangle and the card itself in pooled action parameters. Nothing
 * happens while the card has no observer.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.graphics.Rect;
import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ArticleClickListener implements View.OnClickListener {
	final VideoCardView videoWidget;
	final BaseChannelArticle article;
    ArticleClickListener(VideoCardView videoWidget, BaseChannelArticle article) {
        this.videoWidget = videoWidget;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        if(this.videoWidget.observer != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.ARTICLE, this.article);
            params.put(ParamKeys.VIEW_RECT, rect);
            params.put(ParamKeys.WIDGET, videoWidget);
            this.videoWidget.observer.handleAction(101, params, null);
            // The params come from a pool and are recycled as soon as handleAction returns, so the
            // observer has to read them during the call.
            params.recycle();
        }
    }
}
