/*
 * Forwards a click on a video card as action 554, carrying a new Article built from the card's
 * data, the card itself and its mIsVideo flag.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.view.View;

import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ActionClickListener implements View.OnClickListener {
    final VideoCardView2 card;

    ActionClickListener(VideoCardView2 videoItemCard) {
        this.card = videoItemCard;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ActionParams params = ActionParams.obtain();
        // Assumes the card's article is an ArticleData; other data fails here with a ClassCastException.
        Article article = new Article((ArticleData) this.card.article);
        params.put(ParamKeys.ITEM, article);
        params.put(ParamKeys.CARD, this.card);
        params.put(ParamKeys.STATE, Boolean.valueOf(this.card.mIsVideo));
        // The action goes through the card's uiObserver. The params are recycled as soon as that
        // call returns, so the handler must read them before returning.
        this.card.uiObserver.handleAction(554, params, null);
        params.recycle();
    }
}
