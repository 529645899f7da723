/*
 * Forwards a click on a carousel card to the card's observer as action 22, with the resolved
 * article, the card and the card's row in its parent ListView. Unlike the banner listener, it
 * reports no statistic.
 */
package com.uc.infoflow.qiqu.channel.widget.gallery;

import android.view.View;
import android.widget.ListView;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class CarouselCardClickListener implements View.OnClickListener {
    final InfoFlowCarouselCard card;
    final BaseChannelArticle article;

    CarouselCardClickListener(InfoFlowCarouselCard carouselCard,
            BaseChannelArticle baseChannelArticle) {
        this.card = carouselCard;
        this.article = baseChannelArticle;
    }

    @Override
    public final void onClick(View view) {
        BaseChannelArticle target = InfoFlowCarouselCard.resolveCardData(card, article);
        int index = 0;
        if (card.getParent() instanceof ListView) {
            index = ((ListView) card.getParent()).indexOfChild(card);
        }
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.ARTICLE,
                target);
        params.put(ParamKeys.CARD, card);
        params.put(ParamKeys.POSITION, index);
        card.observer.handleAction(22, params, null);
        // The params come from a pool and go back to it right after the call, so the observer must
        // not keep them.
        params.recycle();
    }
}
