/*
 * Receives database query results for a channel, merges them into the model's article store, then
 * reports how many were merged through handleLocalArticlesLoaded. onChannelArticles takes a mixed
 * result whose body is built into channel articles using an id mapping. onArticleResult takes a
 * plain list, records seen ids and keeps only known card types, converting plain article bases
 * first. Each path registers its list with ArticleListManager under the LOCAL method type before
 * merging, and each ends in the same completion call, with a count of zero when nothing was
 * merged.
 */
package com.uc.application.infoflow.model.articlemodel;

import android.text.TextUtils;

import com.uc.application.infoflow.model.articlemodel.params.ChannelArticleRequestParam;
import com.uc.application.infoflow.model.bean.card.ArticleResponse;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.EnterCard;
import com.uc.application.infoflow.model.bean.channelarticles.MixArticleResult;
import com.uc.application.infoflow.model.bean.channelarticles.RecoContainerCard;
import com.uc.application.infoflow.model.bean.channelarticles.TaggedImagesCard;
import com.uc.application.infoflow.model.bean.json.ListPair;
import com.uc.application.infoflow.model.database.DatabaseQueryTask;
import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;
import com.uc.application.infoflow.model.util.ArticleConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LocalArticleLoadTask extends DatabaseQueryTask {
    final InfoFlowChannelArticleModel articleModel;
    final IInfoFlowChannelArticleDataCallback dataCallback;
    final boolean isRefresh;
    final ChannelArticleRequestParam requestParam;
    final long requestId;

    LocalArticleLoadTask(InfoFlowChannelArticleModel articleModel, ChannelArticleRequestParam requestParam, long requestId, boolean isPush, IInfoFlowChannelArticleDataCallback dataCallback) {
        this.articleModel = articleModel;
        this.requestParam = requestParam;
        this.requestId = requestId;
        // The constructor's isPush argument is stored here as isRefresh and forwarded unchanged to
        // the completion call.
        this.isRefresh = isPush;
        this.dataCallback = dataCallback;
    }

    @Override // com.uc.application.infoflow.model.database.DatabaseQueryTask
    public final void onChannelArticles(MixArticleResult result, Map idMapping) {
        int articleCount = 0;
        if (result != null) {
            ArticleListManager dataStore = this.articleModel.channelDataStore;
            long channelId = this.requestParam.channelId;
            ArticleResponse body = result.body;
            if (body != null) {
                ChannelArticleList channelState = dataStore.getChannelStateById(channelId);
                List articles = dataStore.buildChannelArticles(channelState, true, body, idMapping);
                // Listeners receive the list even when it is empty; only the merge is skipped when
                // there are no articles.
                ArticleListManager.addListenerArticles(channelId, InfoFlowNetConstDef.ChannelMethodType.LOCAL, articles);
                if (articles.size() > 0) {
                    // Passes true where onArticleResult passes false, and the count reported is
                    // the size of the built list.
                    dataStore.mergeCachedArticles(channelId, channelState, true, articles);
                    articleCount = articles.size();
                }
            }
        }
        // Reached for a null result or a null body too, with a count of 0.
        InfoFlowChannelArticleModel.handleLocalArticlesLoaded(this.articleModel, articleCount, this.requestId, this.requestParam, this.isRefresh, this.dataCallback);
    }

    @Override // com.uc.application.infoflow.model.database.DatabaseQueryTask
    public final void onArticleResult(ListPair result) {
        int resultCount = 0;
        ArticleListManager dataStore = this.articleModel.channelDataStore;
        long channelId = this.requestParam.channelId;
        List items = result.secondaryItems;
        if (items != null && items.size() > 0) {
            ChannelArticleList articleList = dataStore.getChannelStateById(channelId);
            ArrayList dbNewsList = new ArrayList();
            ArticleListManager.unpinPendingArticles(articleList);
            for (BaseChannelArticle article : (List<BaseChannelArticle>) items) {
                // Only online articles are recorded, and the contains check keeps each id in
                // seenIds once.
                if (article.isOnline() && !articleList.seenIds.contains(article.getId())) {
                    articleList.addSeenId(article.getId());
                }
                // The checks run in this order and the first match wins; items that match none of
                // these types are dropped.
                if (article instanceof TaggedImagesCard) {
                    dbNewsList.add(article);
                } else if (article instanceof EnterCard) {
                    dbNewsList.add(article);
                } else if (article instanceof ArticleBase) {
                    ArticleBase data = (ArticleBase) article;
                    // An article with a parent id is resolved as cached, and a null resolution is
                    // skipped rather than added.
                    boolean isCached = !TextUtils.isEmpty(article.getParentId());
                    BaseChannelArticle channelArticle = ArticleConverter.getInstance().resolve(data, isCached);
                    if (channelArticle != null) {
                        dbNewsList.add(channelArticle);
                    }
                } else if (article instanceof RecoContainerCard.RecoDescCard) {
                    dbNewsList.add(article);
                } else if (article instanceof RecoContainerCard.UrlCard) {
                    dbNewsList.add(article);
                }
            }
            ArticleListManager.addListenerArticles(channelId, InfoFlowNetConstDef.ChannelMethodType.LOCAL, dbNewsList);
            // The reported count is the size of the filtered list, which can be smaller than the
            // number of items read.
            if (dbNewsList.size() > 0) {
                dataStore.mergeCachedArticles(channelId, articleList, false, dbNewsList);
                resultCount = dbNewsList.size();
            }
        }
        InfoFlowChannelArticleModel.handleLocalArticlesLoaded(this.articleModel, resultCount, this.requestId, this.requestParam, this.isRefresh, this.dataCallback);
    }
}
