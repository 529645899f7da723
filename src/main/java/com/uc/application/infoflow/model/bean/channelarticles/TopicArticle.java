package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.util.CardTypes;

import java.util.ArrayList;
import java.util.List;

public final class TopicArticle extends BaseChannelArticle {
    public String mTitle;
    public List items;

    /**
     * Card type is fixed to WEMEDIA_RECOMMEND, the card that binds it, and items starts empty so
     * callers can add without a null check.
     */
    public TopicArticle() {
        this.cardType = CardTypes.WEMEDIA_RECOMMEND;
        this.items = new ArrayList();
    }
}
