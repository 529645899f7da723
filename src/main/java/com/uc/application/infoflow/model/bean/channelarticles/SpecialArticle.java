package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.bean.card.LinkCard;
import com.uc.application.infoflow.model.bean.article.data.BaseItemData;
import com.uc.application.infoflow.model.bean.article.SpecialData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;

import java.util.Iterator;
import java.util.List;

/**
 * 专题文章原型
 *
 */
public final class SpecialArticle extends ArticleBase {

    /**
     * Both constructors pass a SpecialData, which is what keeps the casts in this class valid.
     */
    @Override
    public final BaseItemData getData() {
        return (SpecialData) data;
    }

    @Override
    public final SpecialItemData getItemData() {
        return (SpecialData) data;
    }

    public SpecialArticle() {
        this(new SpecialData());
    }

    public SpecialArticle(SpecialData data) {
        super(data);
    }

    public final SpecialData getChannelData() {
        return (SpecialData) data;
    }

    public final void setSortKey(String key) {
        ((SpecialData) data).sortKey = key;
    }

    public final String getSortKey() {
        return ((SpecialData) data).sortKey;
    }

    /**
     * The list is stored by reference, so later changes by the caller show up here.
     */
    public final void setItems(List items) {
        ((SpecialData) data).items = items;
    }

    public final List getItems() {
        return ((SpecialData) data).items;
    }

    /**
     * 是否含有子文章
     */
    public final boolean hasItems() {
        // True only when the list exists and has at least one entry.
        return getItems() != null && getItems().size() > 0;
    }

    public final List getExtraItems() {
        return ((SpecialData) data).authorCards;
    }

    public final LinkCard getCardInfo() {
        return ((SpecialData) data).titleImageLink;
    }

    /**
     * Mirrors the online flag onto every child's pinned flag. A null list is skipped, but every
     * child must be a SpecialItemData or the cast throws.
     */
    @Override
    public final void setOnline(boolean isOnline) {
        super.setOnline(isOnline);
        //子项也同步设置
        if (((SpecialData) data).items != null) {
            Iterator iterator = ((SpecialData) data).items.iterator();
            while (iterator.hasNext()) {
                SpecialItemData specialItemData = (SpecialItemData) iterator.next();
                specialItemData.pinned = isOnline;
            }
        }
    }
}
