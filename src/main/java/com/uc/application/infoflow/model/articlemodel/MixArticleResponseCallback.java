package com.uc.application.infoflow.model.articlemodel;

import com.uc.application.infoflow.model.articlemodel.InfoFlowMixArticleRequest.ArticleRequestListener;
import com.uc.application.infoflow.model.articlemodel.InfoFlowMixArticleRequest.RequstType;
import com.uc.application.infoflow.model.bean.card.ArticleResponse;
import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.SpecialData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.channelarticles.MixArticleResult;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.util.ChannelJsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Collects the answers to one mixed request. Successes and errors both count, and once
 * expectedCount of them have arrived the results are merged, reported once to callback, and the
 * owner is reset.
 */
final class MixArticleResponseCallback extends InfoFlowMixArticleRequest.ArticleRequestListener {
    final ArticleRequestListener callback;
    final int expectedCount;
    final InfoFlowMixArticleRequest owner;
    final RequstType requestType;

    MixArticleResponseCallback(InfoFlowMixArticleRequest infoFlowMixArticleRequest, int i, RequstType requstType, ArticleRequestListener articleRequestListener) {
        this.owner = infoFlowMixArticleRequest;
        this.expectedCount = i;
        this.requestType = requstType;
        this.callback = articleRequestListener;
    }

    @Override // com.uc.application.infoflow.model.articlemodel.InfoFlowMixArticleRequest.ArticleRequestListener
    public final void onResponse(NetworkResponse networkResponse, RequstType requstType) {
        super.onResponse(networkResponse, requstType);
        // The response json must be a JSONObject, or the cast throws before anything is stored or
        // counted.
        MixArticleResult parseFeed = ChannelJsonUtil.parseFeed((JSONObject) networkResponse.json, true);
        parseFeed.requestType = requstType;
        // Results are kept per type so that whichever callback arrives last can see all of them.
        this.owner.requestMap.put(requstType, parseFeed);
        // The stored data is what is later handed to onCardResponse as the second argument.
        this.owner.errorMap.put(requstType, networkResponse.data);
        // Everything from the GUANGZHOU response is marked hidden: articles, specials and each
        // special's items. This happens before any merge, so merged entries carry the flag too.
        if (requstType == RequstType.GUANGZHOU && parseFeed.body != null) {
            ArticleResponse articleResponse = parseFeed.body;
            if (articleResponse.getArticleMap() instanceof HashMap) {
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) articleResponse.getArticleMap()).entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof ArticleData) {
                        ((ArticleData) value).hidden = true;
                    }
                }
            }
            if (articleResponse.getSpecialMap() instanceof HashMap) {
                for (Map.Entry entry2 : (Set<Map.Entry>) ((HashMap) articleResponse.getSpecialMap()).entrySet()) {
                    Object value2 = entry2.getValue();
                    if (value2 instanceof SpecialData) {
                        SpecialData specialData = (SpecialData) value2;
                        specialData.hidden = true;
                        List list = specialData.items;
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                ((SpecialItemData) list.get(i)).hidden = true;
                            }
                        }
                    }
                }
            }
        }
        // Completion is tested by exact equality, so the round is reported only by the callback
        // that brings the count to expectedCount.
        this.owner.requestCount++;
        if (this.owner.requestCount == this.expectedCount) {
            InfoFlowMixArticleRequest infoFlowMixArticleRequest = this.owner;
            RequstType requstType2 = this.requestType;
            MixArticleResult mixArticleResult = (MixArticleResult) infoFlowMixArticleRequest.requestMap.get(RequstType.GUANGZHOU);
            MixArticleResult mixArticleResult2;
            // A callback created for GUANGZHOU reports the GUANGZHOU result alone. Otherwise the
            // DEFAULT result is the base, and GUANGZHOU data is folded into its body when both
            // exist.
            if (requstType2 == RequstType.GUANGZHOU && mixArticleResult != null) {
                mixArticleResult2 = mixArticleResult;
            } else {
                mixArticleResult2 = (MixArticleResult) infoFlowMixArticleRequest.requestMap.get(RequstType.DEFAULT);
                if (mixArticleResult2 == null) {
                    mixArticleResult2 = null;
                } else if (mixArticleResult != null) {
                    ArticleResponse articleResponse2 = mixArticleResult2.body;
                    ArticleResponse articleResponse3 = mixArticleResult.body;
                    StringBuilder append = new StringBuilder("mainData:").append(articleResponse2.getArticleMap().size()).append(" packageData:");
                    append.append(articleResponse3.getArticleMap().size());
                    // Ad positions are taken before the item lists grow, so reorderAdCards can
                    // place the ads again after merging.
                    Map collectAdPositions = InfoFlowMixArticleRequest.collectAdPositions(articleResponse2, articleResponse3);
                    InfoFlowMixArticleRequest.addMissingItems(articleResponse2.items, articleResponse3.items, 0);
                    InfoFlowMixArticleRequest.addMissingItems(articleResponse2.extraItems, articleResponse3.extraItems, 0);
                    // ids are padded with -1, where the item lists use 0.
                    InfoFlowMixArticleRequest.addMissingItems(articleResponse2.ids, articleResponse3.ids, -1);
                    // Every map of the DEFAULT body is the merge target, and the GUANGZHOU body is
                    // the source.
                    InfoFlowMixArticleRequest.putAllMaps(articleResponse2.getArticleMap(), articleResponse3.getArticleMap());
                    InfoFlowMixArticleRequest.putAllMaps(articleResponse2.getSpecialMap(), articleResponse3.getSpecialMap());
                    InfoFlowMixArticleRequest.putAllMaps(articleResponse2.getWeMediaMap(), articleResponse3.getWeMediaMap());
                    InfoFlowMixArticleRequest.putAllMaps(articleResponse2.getConstellationMap(), articleResponse3.getConstellationMap());
                    InfoFlowMixArticleRequest.putAllMaps(articleResponse2.getRankListMap(), articleResponse3.getRankListMap());
                    InfoFlowMixArticleRequest.putAllMaps(articleResponse2.getSportLiveMap(), articleResponse3.getSportLiveMap());
                    InfoFlowMixArticleRequest.putAllMaps(articleResponse2.getStockMap(), articleResponse3.getStockMap());
                    InfoFlowMixArticleRequest.putAllMaps(articleResponse2.getTopicMap(), articleResponse3.getTopicMap());
                    // This must run after items and maps are merged, since it works on the merged
                    // DEFAULT body.
                    InfoFlowMixArticleRequest.reorderAdCards(collectAdPositions, articleResponse2);
                    StringBuilder append2 = new StringBuilder("all article:").append(articleResponse2.getArticleMap().size()).append(" all item:");
                    append2.append(articleResponse2.items.size());
                    mixArticleResult2.body = articleResponse2;
                }
            }
            // This is null when the DEFAULT result is missing, in which case the stored DEFAULT
            // error is reported.
            if (mixArticleResult2 != null) {
                // The extra data comes from the type this callback was created for, not the type
                // that arrived last.
                this.callback.onCardResponse(mixArticleResult2, this.requestType == RequstType.GUANGZHOU ? (Object) this.owner.errorMap.get(RequstType.GUANGZHOU) : this.owner.errorMap.get(RequstType.DEFAULT));
            } else {
                this.callback.onErrorResponse((NetworkError) this.owner.responseMap.get(RequstType.DEFAULT));
            }
            // The reset runs only after the single report for this round.
            this.owner.reset();
        }
    }

    @Override // com.uc.application.infoflow.model.articlemodel.InfoFlowMixArticleRequest.ArticleRequestListener
    public final void onErrorWithType(NetworkError networkError, RequstType requstType) {
        // On the last callback, a DEFAULT error wins over a DEFAULT result. GUANGZHOU data is
        // never merged on this path, and if neither DEFAULT entry exists nothing is reported but
        // the reset still runs.
        super.onErrorWithType(networkError, requstType);
        this.owner.responseMap.put(requstType, networkError);
        this.owner.requestCount++;
        if (this.owner.requestCount == this.expectedCount) {
            NetworkError networkError2 = (NetworkError) this.owner.responseMap.get(RequstType.DEFAULT);
            MixArticleResult mixArticleResult = (MixArticleResult) this.owner.requestMap.get(RequstType.DEFAULT);
            if (networkError2 != null) {
                this.callback.onErrorResponse(networkError2);
            } else if (mixArticleResult != null) {
                this.callback.onCardResponse(mixArticleResult, this.owner.errorMap.get(RequstType.DEFAULT));
            }
            this.owner.reset();
        }
    }
}
