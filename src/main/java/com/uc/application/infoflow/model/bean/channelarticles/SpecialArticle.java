/*
 * Special (topic) article whose content is always cast to SpecialData. Each accessor reads or
 * writes that one shared object, so getData, getSecondaryInfo, getInfo and getChannelData return
 * the same instance. Child items live in its items list and follow the parent's online flag.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.bean.card.LinkCard;
import com.uc.application.infoflow.model.bean.article.ItemBase;
import com.uc.application.infoflow.model.bean.article.SpecialData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;

import java.util.Iterator;
import java.util.List;

/**
 * 专题文章原型
 *
 */
public final class SpecialArticle extends ArticleBase {

    @Override
    public final ItemBase getData() {
        return (SpecialData) content;
    }

    @Override
    public final SpecialItemData getSecondaryInfo() {
        return (SpecialData) content;
    }

    public SpecialArticle() {
        this(new SpecialData());
    }

    /**
     * The given data becomes the content that all accessors below share.
     */
    public SpecialArticle(SpecialData data) {
        super(data);
    }

    /** The special's own data (the same object as getData and getSecondaryInfo). */
    public final SpecialData getInfo() {
        return (SpecialData) content;
    }

    /** The "enter" line of the special, taken over from the EnterCard merged into it. */
    public final void setEnterDesc(String enterDesc) {
        ((SpecialData) content).enterDesc = enterDesc;
    }

    public final String getEnterDesc() {
        return ((SpecialData) content).enterDesc;
    }

    public final List getImages() {
        return ((SpecialData) content).imageList;
    }

    public final LinkCard getTitleImageLink() {
        return ((SpecialData) content).titleImageLink;
    }

    public final SpecialData getChannelData() {
        return (SpecialData) content;
    }

    /**
     * Stored on the shared data, so getSortKey reads back the same value.
     */
    public final void setSortKey(String key) {
        ((SpecialData) content).sortKey = key;
    }

    public final String getSortKey() {
        return ((SpecialData) content).sortKey;
    }

    /**
     * Stores the list by reference, so later changes to it show up in getItems and in setOnline.
     */
    public final void setItems(List items) {
        ((SpecialData) content).items = items;
    }

    public final List getItems() {
        return ((SpecialData) content).items;
    }

    /**
     * 是否含有子文章
     */
    public final boolean hasItems() {
        // Both calls read the same field; a null list and an empty list both count as having no
        // children.
        return getItems() != null && getItems().size() > 0;
    }

    /**
     * The extra items are the data's author cards.
     */
    public final List getExtraItems() {
        return ((SpecialData) content).authorCards;
    }

    /**
     * Returns the same titleImageLink as getTitleImageLink.
     */
    public final LinkCard getCardInfo() {
        return ((SpecialData) content).titleImageLink;
    }

    /**
     * Mirrors the online flag onto every child. A null list is skipped, but every child must be a
     * SpecialItemData or the cast throws.
     */
    @Override
    public final void setOnline(boolean isOnline) {
        super.setOnline(isOnline);
        //子项也同步设置
        if (((SpecialData) content).items != null) {
            Iterator iterator = ((SpecialData) content).items.iterator();
            while (iterator.hasNext()) {
                SpecialItemData specialItemData = (SpecialItemData) iterator.next();
                specialItemData.online = isOnline;
            }
        }
    }
}
