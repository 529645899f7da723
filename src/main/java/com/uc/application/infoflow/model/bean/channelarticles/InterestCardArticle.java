/*
 * A client-built interest card entry whose card type and fixed id are set at construction.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.util.CardTypes;

public final class InterestCardArticle extends BaseChannelArticle {
    public InterestCardArticle() {
        this.cardType = CardTypes.INTEREST_CARD;
        setId("uc_client_interest_card_id");
    }
}
