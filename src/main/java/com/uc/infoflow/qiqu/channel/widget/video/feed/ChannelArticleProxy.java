/*
 * Serves ChannelRefProxy callers from the shared VideoListCache, so the count and every article
 * come from the cache's static state rather than from this instance.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.proxy.ChannelRefProxy;

public final class ChannelArticleProxy extends ChannelRefProxy {
    public ChannelArticleProxy(long l) {
        super(l);
    }

    @Override
    public final int getCount() {
        VideoListCache.getInstance();
        return VideoListCache.getCount();
    }

    @Override
    public final BaseChannelArticle getArticle(int i) {
        BaseChannelArticle baseChannelArticle = null;
        VideoListCache.getInstance();
        // An index outside 0..count-1 yields null, for example -1 or exactly count.
        if (i >= 0 && i < VideoListCache.getCount()) {
            baseChannelArticle = (BaseChannelArticle) VideoListCache.list.get(i);
        }
        return baseChannelArticle;
    }
}
