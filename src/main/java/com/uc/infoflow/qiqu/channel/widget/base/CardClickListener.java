/*
 * Reports a tap on an info-flow card to the card's observer as action 101, passing the article,
 * the card and the on-screen area of the tapped view.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.graphics.Rect;
import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class CardClickListener implements View.OnClickListener {
    final AbstractInfoFlowCard card;
    final BaseChannelArticle article;

    CardClickListener(AbstractInfoFlowCard card, BaseChannelArticle baseChannelArticle) {
        this.card = card;
        this.article = baseChannelArticle;
    }

    @Override
    public void onClick(View v) {
        // With no observer the click is ignored.
        if (this.card.observer != null) {
            Rect r = new Rect();
            // Fills r with the visible part of the clicked view in global coordinates.
            v.getGlobalVisibleRect(r);
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.ARTICLE, this.article);
            params.put(ParamKeys.VIEW_RECT, r);
            params.put(ParamKeys.CARD_VIEW, this.card);
            this.card.observer.handleAction(101, params, null);
            // The params object is recycled as soon as handleAction returns.
            params.recycle();
        }
    }
}
