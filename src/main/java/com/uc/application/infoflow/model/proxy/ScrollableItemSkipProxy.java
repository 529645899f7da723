/*
 * Wraps a strong reference to one channel and, when the first article is an ArticleBase whose
 * secondary info has styleType STYLE_TYPE_SCROLLABLE_ITEM, hides it. getCount then reports one
 * fewer article, and getArticle shifts each requested index up by one. Both methods repeat the
 * same first-article check against the base-class reads.
 */
package com.uc.application.infoflow.model.proxy;

import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.InfoFlowConstDef;

/**
 * 首条为横滑条目（STYLE_TYPE_SCROLLABLE_ITEM）时跳过该条目的代理类
 */
public final class ScrollableItemSkipProxy extends ChannelRefProxy {
    public ScrollableItemSkipProxy(long channelId) {
        super(channelId);
    }

    @Override
    public final int getCount() {
        int count = super.getCount();
        if (count > 0) {
            BaseChannelArticle article = super.getArticle(0);
            // For example, 5 articles whose first item is scrollable give a count of 4.
            boolean hasSkipItem = (article instanceof ArticleBase) && ((ArticleBase) article).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_SCROLLABLE_ITEM;
            if (hasSkipItem) {
                count -= 1;
            }
        } else {
            // Any count of zero or below from the model is reported as 0.
            count = 0;
        }
        return count;
    }

    @Override
    public final BaseChannelArticle getArticle(int index) {
        BaseChannelArticle article = super.getArticle(0);
        boolean hasSkipItem = (article instanceof ArticleBase) && ((ArticleBase) article).getSecondaryInfo().styleType == InfoFlowConstDef.STYLE_TYPE_SCROLLABLE_ITEM;
        if (hasSkipItem) {
            // With a hidden first item, index 2 reads article 3. An index with no shifted article
            // falls back to the unshifted one: with 5 articles, index 4 returns article 4.
            if (index + 1 < super.getCount()) {
                article = super.getArticle(index + 1);
            } else {
                article = super.getArticle(index);
            }
        } else {
            article = super.getArticle(index);
        }
        return article;
    }
}
