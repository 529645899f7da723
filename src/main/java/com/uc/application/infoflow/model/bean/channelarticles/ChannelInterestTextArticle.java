/*
 * Card bean with the interest-text card type, whose every new instance starts with the same fixed
 * id.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.util.CardTypes;

/**
 * 兴趣文字卡片
 *
 */
public final class ChannelInterestTextArticle extends BaseChannelArticle {

    public ChannelInterestTextArticle() {
        cardType = CardTypes.CARD_TYPE_INTEREST_TEXT_CARD;
        setId("uc_client_interest_text_card_id");
    }
}
