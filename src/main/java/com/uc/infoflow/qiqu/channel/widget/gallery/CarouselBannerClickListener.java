/*
 * Forwards a click on a carousel banner card to the card's observer as action 22, with the
 * resolved article, the card and the card's row in its parent list. It then records a style-click
 * statistic for the card's tab.
 */
package com.uc.infoflow.qiqu.channel.widget.gallery;

import android.view.View;
import android.widget.ListView;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

final class CarouselBannerClickListener implements View.OnClickListener {
    final InfoFlowCarouselBannerCard card;
    final BaseChannelArticle article;

    CarouselBannerClickListener(InfoFlowCarouselBannerCard bannerCard, BaseChannelArticle baseChannelArticle) {
        this.card = bannerCard;
        this.article = baseChannelArticle;
    }

    @Override
    public final void onClick(View view) {
        BaseChannelArticle target = InfoFlowCarouselBannerCard.resolveCardData(card, article);
        int index = 0;
        // The row stays 0 unless the direct parent is a ListView, and indexOfChild counts only
        // child views that are attached.
        if (card.getParent() instanceof ListView) {
            index = ((ListView) card.getParent()).indexOfChild(card);
        }
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.ARTICLE, target);
        params.put(ParamKeys.CARD, card);
        params.put(ParamKeys.POSITION, index);
        card.observer.handleAction(22, params, null);
        params.recycle();
        WaStatTracker.getInstance();
        // The tab index is reported one-based, so tab 0 is sent as "1".
        WaStatTracker.reportStyleClick(String.valueOf(card.getTabIndex() + 1),
                article.getId());

    }
}
