/*
 * Records one "loadcard" stat event per card in a freshly loaded channel list. For each card, the
 * event carries the channel, the card style, the source type, the card attribute and the APN type,
 * all taken from WaStatTracker helpers. The task is a Runnable, so the whole list is logged in one
 * pass whenever it is executed.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.item.SubItem;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.system.NetworkUtil;
import com.uc.infoflow.qiqu.business.media.MediaAbTest;
import com.wa.base.wa.WaEntry;

import java.util.List;

public final class CardClickStatTask implements Runnable {
    final WaStatTracker tracker;
    final List articles;
    final long channelId;

    public CardClickStatTask(WaStatTracker tracker, List articles, long channelId) {
        this.tracker = tracker;
        this.articles = articles;
        this.channelId = channelId;
    }

    @Override
    public final void run() {
        // A null or empty list records nothing, and null entries inside the list are skipped.
        if (this.articles != null && this.articles.size() != 0) {
            for (BaseChannelArticle baseChannelArticle : (List<BaseChannelArticle>) this.articles) {
                if (baseChannelArticle != null) {
                    long targetChannelId = WaStatTracker.getExtUriId(baseChannelArticle);
                    int style = WaStatTracker.getArticleType(baseChannelArticle);
                    int op = this.tracker.getItemSourceType(baseChannelArticle);
                    int cardAttr = WaStatTracker.getCardAttr(baseChannelArticle, style);
                    com.wa.base.wa.WaStatBuilder builder = new com.wa.base.wa.WaStatBuilder().put("ev_ct", "home_ck").put("ev_ac", "loadcard")
                            .put("ch_id", String.valueOf(this.channelId)).put("style_type", String.valueOf(style))
                            .put("ck_op", String.valueOf(op)).put("card_attr", String.valueOf(cardAttr))
                            .put("apn", String.valueOf(NetworkUtil.getApnType())).markEvent();
                    // target_ch_id is added only for a positive extension id, so cards without one
                    // omit the field. It is added on the builder returned by markEvent.
                    if (targetChannelId > 0) {
                        builder.put("target_ch_id", String.valueOf(targetChannelId));
                    }
                    // ck_num is added only under the new media style, for the two wemedia card
                    // types that are Article instances. It is the count of the first sub item, and
                    // it is skipped when the sub item list is null or empty.
                    if (MediaAbTest.isNewStyleEnabled() && (baseChannelArticle.getCardType() == CardTypes.TYPE_WEMEDIA || baseChannelArticle.getCardType() == CardTypes.TYPE_WEMEDIA_MULTI) && (baseChannelArticle instanceof Article)) {
                        Article article = (Article) baseChannelArticle;
                        if (!(article == null || article.getInfo().subItems == null || article.getInfo().subItems.size() <= 0)) {
                            builder.put("ck_num", String.valueOf(((SubItem) article.getInfo().subItems.get(0)).count));
                        }
                    }
                    WaEntry.recordStat("infoflow", builder, new String[0]);
                }
            }
        }
    }
}
