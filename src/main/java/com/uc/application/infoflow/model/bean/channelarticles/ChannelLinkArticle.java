/*
 * Link card bean: stamps the link card type on construction and holds a label, a hint, a more-text
 * string and an initially empty extras list.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.util.CardTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * 链接文章
 *
 */
public final class ChannelLinkArticle extends BaseChannelArticle {
    public String label;
    public String hint;
    public String moreText;
    public List extraItems = new ArrayList();

    public ChannelLinkArticle() {
        cardType = CardTypes.CARD_TYPE_LINK;
    }
}
