/*
 * Runs once the database task has loaded cached extras, and folds a server article pack into the
 * channel's stored state. When the pack is a fresh one, the channel is reset first. The new
 * article list is then built with the cached data, registered, optionally filtered to special-type
 * articles, merged into the channel, and any ids the server listed are dropped. Finally the batch
 * gets its fetch time, its hidden articles' reco info is saved, new-direction results are
 * persisted, and the callback is notified.
 */
package com.uc.application.infoflow.model.articlemodel;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.articlemodel.Response.InfoFlowResponse;
import com.uc.application.infoflow.model.articlemodel.Response.ResponseMeta;
import com.uc.application.infoflow.model.bean.card.ArticleResponse;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.MixArticleResult;
import com.uc.application.infoflow.model.database.DatabaseQueryTask;
import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ChannelArticleLoadTask extends DatabaseQueryTask {

    final InfoFlowChannelArticleModel model;
    final MixArticleResult articlePack;
    final ResponseMeta responseInfo;
    final IInfoFlowChannelArticleDataCallback callback;

    ChannelArticleLoadTask(InfoFlowChannelArticleModel model, MixArticleResult articlePack, ResponseMeta responseInfo, IInfoFlowChannelArticleDataCallback callback) {
        super();
        this.model = model;
        this.articlePack = articlePack;
        this.responseInfo = responseInfo;
        this.callback = callback;
    }

    @Override
    public final void onExtraLoaded(Map cachedData) {
        int requestCardCount;
        List cachedArticles;
        // A body total of exactly 1 marks a fresh pack: the channel state is cleared below and the
        // response reports hasData true. Any other total keeps the existing state.
        boolean isNew = 1 == this.articlePack.body.total;
        {
            InfoFlowChannelArticleModel model = this.model;
            // The response sequence serves as the channel id for every store lookup below, and
            // also as the fetch time stamped on each article.
            long channelId = responseInfo.sequence;
            boolean methodType;

            methodType = responseInfo.methodType == InfoFlowNetConstDef.ChannelMethodType.NEW;
            MixArticleResult articlePack = this.articlePack;
            {
                ArticleListManager channelDataStore = model.channelDataStore;
                ArticleResponse body = articlePack.body;
                ChannelArticleList channelState = channelDataStore.getChannelStateById(channelId);

                if (isNew) {
                     ArticleListManager.clearChannelState(channelState);
                }

                List channelArticles = channelDataStore.buildChannelArticles(channelState, methodType, body, cachedData);
                ArticleListManager.addListenerArticles(channelId,
                        methodType ? InfoFlowNetConstDef.ChannelMethodType.NEW : InfoFlowNetConstDef.ChannelMethodType.HISTORY,
                        channelArticles);

                // When the client config asks to show only ad cards, every item that is not a
                // special-type Article is removed before merging. The merged, saved and reported
                // lists then hold only those items.
                if (ClientConfigHolder.getInstance().getModelCallback().isOnlyShowAdCard()) {
                    Iterator articleIterator = channelArticles.iterator();
                    while (articleIterator.hasNext()) {
                        Object tmpArticle = articleIterator.next();
                        if (tmpArticle instanceof Article && ((Article)tmpArticle).isSpecialType()) {
                            continue;
                        }
                        articleIterator.remove();
                    }
                }
                channelDataStore.mergeCachedArticles(channelId, channelState, methodType, channelArticles);

                // This runs after the merge, so the removal applies to the merged state; an absent
                // or empty id list skips it.
                if (body.ids != null && body.ids.size() > 0) {
                    ArticleListManager.removeArticlesById(channelState, body.ids);
                }
                cachedArticles = channelArticles;
            }
            ClientConfigHolder.getInstance().getModelCallback().statLoadCardStyle(channelId, cachedArticles);
            for (BaseChannelArticle article : (List<BaseChannelArticle>) cachedArticles) {
                article.setFetchTime(responseInfo.sequence);
            }
            // Only hidden articles with a non-empty category feed the stored first/last reco info
            // that later GUANGZHOU requests read. An empty batch, or one with no hidden articles,
            // leaves that info untouched.
            if (!cachedArticles.isEmpty()) {
                ArrayList hiddenArticles = new ArrayList();
                InfoFlowMixArticleRequest.splitArticles(cachedArticles, null, hiddenArticles);
                InfoFlowMixArticleRequest.saveLastArticleInfo(responseInfo.sequence, hiddenArticles);
            }
            if (this.articlePack.body != null) {
                requestCardCount = this.articlePack.body.getItemCount();
            } else {
                requestCardCount = 0;
            }
            // Only new-direction loads with at least one item are persisted; history pages and
            // empty packs are not saved.
            if (responseInfo.methodType == InfoFlowNetConstDef.ChannelMethodType.NEW && requestCardCount > 0) {
                InfoFlowChannelArticleModel.saveArticles(responseInfo.sequence, isNew, requestCardCount, cachedArticles, this.articlePack.body.ids);
            }
            // Without a callback, all the store updates above still happen; only the notification
            // is skipped.
            if(callback != null) {
                InfoFlowResponse response = InfoFlowResponse.ofSuccess(responseInfo.methodType, requestCardCount,
                        responseInfo.hasMore, responseInfo.lastIndex, responseInfo.timestamp, responseInfo.pageSize
                );
                response.items = cachedArticles;
                response.hasData = isNew;

                callback.onChannelArticleDataCallback(responseInfo.sequence, response);
            }
        }
    }
}
