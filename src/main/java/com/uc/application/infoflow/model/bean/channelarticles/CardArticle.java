/*
 * A plain data holder for a card entry with image, link, title and subtitle; its card type is
 * fixed to CardTypes.CARD.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.util.CardTypes;

public final class CardArticle extends BaseChannelArticle {
    public String imageUrl;
    public String linkUrl;
    public String mTitle;
    public String subtitle;

    public CardArticle() {
        this.cardType = CardTypes.CARD;
    }
}
