/*
 * Article-list card whose only behaviour is setting the articles card type at construction.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.util.CardTypes;

/**
 * 文章列表
 *
 */
public final class ChannelListArticle extends BaseChannelArticle {
    public ChannelListArticle() {
        cardType = CardTypes.CARD_ARTICLES;
    }
}
