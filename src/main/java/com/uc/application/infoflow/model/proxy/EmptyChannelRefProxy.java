/*
 * Both reference setters are emptied, so this proxy never retains or changes a channel, and
 * release() clears the shared ArticleCache instead of dropping a hold on the model.
 */
package com.uc.application.infoflow.model.proxy;

import com.uc.application.infoflow.model.articlemodel.ArticleCache;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;

/**
 * 不引用频道数据的代理类，其引用的频道的 id 恒为 -1，文章数据取自 ArticleCache
 */
public final class EmptyChannelRefProxy extends ChannelRefProxy {
    public EmptyChannelRefProxy() {
        // super(-1) runs ChannelRefProxy's constructor, which calls setStrongRef. That call
        // dispatches to the no-op override here, so no retain is taken on the model.
        super(-1);
    }

    @Override
    public final void setStrongRef(long channelId) {
        // no-op
    }

    @Override
    public final void setWeakRef(long channelId) {
        // no-op
    }

    @Override
    public final void release() {
        ArticleCache.InstanceHolder.getInstance().clear();
    }

    @Override
    public final long getRefChannelId() {
        return -1;
    }

    @Override
    public final int getCount() {
        return ArticleCache.InstanceHolder.getInstance().articles.size();
    }

    @Override
    public final BaseChannelArticle getArticle(int index) {
        return (BaseChannelArticle) ArticleCache.InstanceHolder.getInstance().articles.get(index);
    }
}
