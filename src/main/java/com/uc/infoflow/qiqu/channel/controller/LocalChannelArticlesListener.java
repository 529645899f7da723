/*
 * Supplies a placeholder article result for channels loaded by the LOCAL method, so those channels
 * report more data. It does not do this when the audio list model already holds audio for that
 * channel id.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.bean.channelarticles.DefaultArticle;
import com.uc.application.infoflow.model.localcard.ChannelArticleResult;
import com.uc.application.infoflow.model.localcard.IInfoFlowNetArticlesListener;
import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;

public final class LocalChannelArticlesListener implements IInfoFlowNetArticlesListener {
    @Override
    public final ChannelArticleResult onReceiveChannelArticles(long j, InfoFlowNetConstDef.ChannelMethodType channelMethodType) {
        ChannelArticleResult channelArticleResult = null;
        // The channel id is compared as a string, and a missing audio list model counts as not
        // containing it.
        if (InfoFlowNetConstDef.ChannelMethodType.LOCAL == channelMethodType && (AudioModelManager.Holder.getInstance().audioListModel == null || !AudioModelManager.Holder.getInstance().audioListModel.containsAudio(String.valueOf(j)))) {
            channelArticleResult = new ChannelArticleResult();
            // Uses Integer.MAX_VALUE as the page index, sets hasMore, and attaches a new
            // DefaultArticle. Any method other than LOCAL gets null instead.
            channelArticleResult.pageIndex = Integer.MAX_VALUE;
            channelArticleResult.hasMore = true;
            channelArticleResult.articles = new DefaultArticle();
        }
        return channelArticleResult;
    }
}
