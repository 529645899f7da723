/*
 * Builds the parameters for opening one article's comments and hands them to the owning toolbar's
 * UI observer; the toolbar and article are fixed when the listener is made.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

/**
 * Comment button of a card's toolbar: opens the article's comments through the toolbar's observer
 * (action 138, as the video card's comment button does).
 */
public final class CommentClickListener implements View.OnClickListener {
    final VideoToolbar owner;
    final Article article;

    public CommentClickListener(VideoToolbar toolbar, Article article) {
        this.owner = toolbar;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        // A tap with no article, or while the toolbar has no observer, is dropped without building
        // any parameters.
        if (article == null || owner.mUiObserver == null) {
            return;
        }
        // Pooled parameters are recycled right after handleAction returns, so the observer must
        // copy anything it keeps.
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.CARD_DATA, article);
        params.put(ParamKeys.CHANNEL_ID, article.channelId);
        params.put(ParamKeys.OPEN_TYPE, 2);
        params.put(ParamKeys.URL, article.getUrl());
        params.put(ParamKeys.TITLE, article.getSecondaryInfo().title);
        // The position is read from the toolbar at tap time, not when the listener was made.
        params.put(ParamKeys.POSITION, owner.mPosition);
        owner.mUiObserver.handleAction(138, params, null);
        params.recycle();
    }
}
