/*
 * Reads a channel that the model looks up by a string tag, while still holding the id-based strong
 * reference taken in the base constructor. Articles it returns are stamped with the tag and
 * channel id -1. release() also removes the tag's entry from the model's shared map.
 */
package com.uc.application.infoflow.model.proxy;

import android.text.TextUtils;

import com.uc.application.infoflow.model.articlemodel.ChannelArticleList;
import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;

/**
 * 通过 tag 引用频道对象的引用代理类
 */
public final class TaggedChannelRefProxy extends ChannelRefProxy {
    private String mTag;

    public TaggedChannelRefProxy(long channelId, String tag) {
        super(channelId);
        mTag = tag;
    }

    @Override
    public final void release() {
        // This drops the id-based hold. The shared-map entry is removed separately, and only when
        // the tag is neither null nor empty.
        super.release();

        InfoFlowChannelArticleModel model = InfoFlowChannelArticleModel.getInstance();
        String tag = mTag;
        if (!TextUtils.isEmpty(tag)) {
            model.channelDataStore.channelStates.sharedMap.remove(tag);
        }
    }

    @Override
    public final int getCount() {
        ChannelArticleList channelArticleList = InfoFlowChannelArticleModel.getInstance().getChannelByKey(mTag);
        // -1 means no channel is stored under the tag, which is different from 0 for an empty
        // channel.
        return channelArticleList == null ? -1 : channelArticleList.getArticleCount();
    }

    @Override
    public final BaseChannelArticle getArticle(int index) {
        InfoFlowChannelArticleModel model = InfoFlowChannelArticleModel.getInstance();
        String tag = mTag;
        // This needs a channel stored under the tag. getCount returning -1 shows there is none.
        BaseChannelArticle article = model.getChannelByKey(tag).getArticleAt(index);
        if (article != null) {
            article.setChannelId(-1L);
            article.setTag(tag); // 存储 tag 内容到文章 bean 里
        }
        return article;
    }
}
