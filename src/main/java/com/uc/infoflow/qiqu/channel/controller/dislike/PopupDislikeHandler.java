/*
 * Shows the dislike reasons in a NoInterestPopupController anchored to the card. The popup is
 * created once and reused. handleAction closes it on action 101, reports on action 338 and
 * forwards any other action to the observer. reportDislike adds a network DislikeRequest on top of
 * the base removal, except for exchange cards.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.request.DislikeRequest;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

import java.util.Collections;
import java.util.List;

public final class PopupDislikeHandler extends AbsDislikeHandler {

    /**
     * Null until the first show, so dismiss does nothing before that.
     */
    NoInterestPopupController popup;

    public PopupDislikeHandler(AbsDislikeHandler.DislikeConfig dislikeConfig) {
        super(dislikeConfig);
    }

    public void show() {
        // The reasons and position are fixed when the popup is built, and later shows reuse them.
        if (popup == null) {
            popup = new NoInterestPopupController(this.mContext, this, this.anchorView, getDislikeReasons(cardInfo.article), position);
        }
        popup.show(anchorView, cardInfo.article, false, sourceType);
    }

    public void dismiss() {
        if (this.popup != null) {
            this.popup.hideLayer(false);
        }
    }

    /**
     * Any article that is not an Article, null included, gets an empty list rather than null.
     */
    public static List getDislikeReasons(BaseChannelArticle baseChannelArticle) {
        return !(baseChannelArticle instanceof Article) ? Collections.emptyList() : ((Article) baseChannelArticle).getInfo().dislikeInfos;
    }

    /**
     * The base removal runs first and at once. A request is then sent only for a non-null,
     * non-exchange article with at least one reason, with item type 0 unless the article is an
     * ArticleBase.
     */
    protected void reportDislike(List list) {
        super.reportDislike(list);
        if (!InfoFlowUtils.isExchangeCard(this.cardInfo.article)) {
            BaseChannelArticle baseChannelArticle = this.cardInfo.article;
            if (baseChannelArticle != null) {
                int i = 0;
                if (baseChannelArticle instanceof ArticleBase) {
                    i = ((ArticleBase) baseChannelArticle).getContent().itemType;
                }
                if (list != null && list.size() > 0) {
                    DislikeRequest request = DislikeRequest.create(baseChannelArticle.getId(), baseChannelArticle.getCategory(), list, i);
                    NetworkRequestQueue.getInstance().submit(request);
                }
            }
        }
    }

    public boolean handleAction(int i, ActionParams aPVar, ActionParams aPVar2) {
        boolean result = true;
        switch (i) {
        // Closes the popup with true. Before any show there is no popup, but the action is still
        // consumed.
        case 101:
            if (popup != null) {
                this.popup.hideLayer(true);
            }
            break;
        // The reason list comes from the params and may be null. In that case only the base
        // removal runs.
        case 338:
            reportDislike((List) aPVar.get(ParamKeys.KEY_DISLIKE_REASONS));
            break;
        default:
            result = false;
        }
        if (!result) {
            return observer.handleAction(i, aPVar, aPVar2);
        }
        return true;
    }
}
