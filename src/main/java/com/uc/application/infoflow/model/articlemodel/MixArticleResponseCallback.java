/*
 * Collects the answers to one round of parallel feed requests, DEFAULT and GUANGZHOU, and hands
 * one merged result to a listener. Every success or failure stores its outcome in maps on the
 * shared InfoFlowMixArticleRequest and bumps its requestCount. The callback whose arrival brings
 * that count to expectedCount builds the answer. A GUANGZHOU-type round takes the GUANGZHOU feed
 * alone; otherwise the GUANGZHOU feed is folded into the DEFAULT feed. That last callback then
 * calls the listener once and resets the owner.
 */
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

final class MixArticleResponseCallback extends InfoFlowMixArticleRequest.ArticleRequestListener {
    /**
     * Listener that receives the single merged answer or error for the round.
     */
    final ArticleRequestListener callback;
    /**
     * Number of responses, successes and errors together, that ends the round.
     */
    final int expectedCount;
    /**
     * Shared by the callbacks of one round: their counts and maps meet here.
     */
    final InfoFlowMixArticleRequest owner;
    /**
     * Type of the round, as opposed to the type of the response being handled; it decides whether
     * GUANGZHOU is delivered alone.
     */
    final RequstType requestType;

    MixArticleResponseCallback(InfoFlowMixArticleRequest infoFlowMixArticleRequest, int expectedCount, RequstType requestType, ArticleRequestListener callback) {
        this.owner = infoFlowMixArticleRequest;
        this.expectedCount = expectedCount;
        this.requestType = requestType;
        this.callback = callback;
    }

    @Override // com.uc.application.infoflow.model.articlemodel.InfoFlowMixArticleRequest.ArticleRequestListener
    public final void onResponse(NetworkResponse networkResponse, RequstType requstType) {
        super.onResponse(networkResponse, requstType);
        // The DEFAULT and GUANGZHOU results stay separate in requestMap until the round is
        // complete.
        MixArticleResult feed = ChannelJsonUtil.parseFeed((JSONObject) networkResponse.json, true);
        feed.requestType = requstType;
        this.owner.requestMap.put(requstType, feed);
        // networkResponse.data is kept per type and later passed to onCardResponse as its second
        // argument.
        this.owner.errorMap.put(requstType, networkResponse.data);
        // GUANGZHOU articles, specials and special items are flagged hidden before any merge, so
        // they carry the flag into the merged feed.
        if (requstType == RequstType.GUANGZHOU && feed.body != null) {
            ArticleResponse articleResponse = feed.body;
            // A null map or one that is not a HashMap fails instanceof and is skipped.
            if (articleResponse.getArticleMap() instanceof HashMap) {
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) articleResponse.getArticleMap()).entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof ArticleData) {
                        ((ArticleData) value).hidden = true;
                    }
                }
            }
            if (articleResponse.getSpecialMap() instanceof HashMap) {
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) articleResponse.getSpecialMap()).entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof SpecialData) {
                        SpecialData specialData = (SpecialData) value;
                        specialData.hidden = true;
                        List list = specialData.items;
                        if (list != null) {
                            // Each special item is cast to SpecialItemData, so an item of another
                            // type throws ClassCastException.
                            for (int i = 0; i < list.size(); i++) {
                                ((SpecialItemData) list.get(i)).hidden = true;
                            }
                        }
                    }
                }
            }
        }
        // Errors bump the same counter in onErrorWithType. With expectedCount 2, one success and
        // one error complete the round.
        this.owner.requestCount++;
        if (this.owner.requestCount == this.expectedCount) {
            InfoFlowMixArticleRequest infoFlowMixArticleRequest = this.owner;
            MixArticleResult guangzhouResult = (MixArticleResult) infoFlowMixArticleRequest.requestMap.get(RequstType.GUANGZHOU);
            MixArticleResult merged;
            // A GUANGZHOU round uses the GUANGZHOU feed without merging. If that feed is missing,
            // the round falls back to DEFAULT.
            if (this.requestType == RequstType.GUANGZHOU && guangzhouResult != null) {
                merged = guangzhouResult;
            } else {
                // With no DEFAULT result, merged stays null and the round ends in onErrorResponse.
                merged = (MixArticleResult) infoFlowMixArticleRequest.requestMap.get(RequstType.DEFAULT);
                if (merged == null) {
                    merged = null;
                } else if (guangzhouResult != null) {
                    ArticleResponse defaultBody = merged.body;
                    ArticleResponse guangzhouBody = guangzhouResult.body;
                    StringBuilder sizeLog = new StringBuilder("mainData:").append(defaultBody.getArticleMap().size()).append(" packageData:");
                    sizeLog.append(guangzhouBody.getArticleMap().size());
                    // Ad positions are taken from both bodies before any list or map is changed,
                    // and are reapplied to the merged body by reorderAdCards afterwards.
                    Map adPositions = InfoFlowMixArticleRequest.collectAdPositions(defaultBody, guangzhouBody);
                    // The DEFAULT body is changed in place and becomes the merged body.
                    InfoFlowMixArticleRequest.addMissingItems(defaultBody.items, guangzhouBody.items, 0);
                    InfoFlowMixArticleRequest.addMissingItems(defaultBody.extraItems, guangzhouBody.extraItems, 0);
                    InfoFlowMixArticleRequest.addMissingItems(defaultBody.ids, guangzhouBody.ids, -1);
                    InfoFlowMixArticleRequest.putAllMaps(defaultBody.getArticleMap(), guangzhouBody.getArticleMap());
                    InfoFlowMixArticleRequest.putAllMaps(defaultBody.getSpecialMap(), guangzhouBody.getSpecialMap());
                    InfoFlowMixArticleRequest.putAllMaps(defaultBody.getWeMediaMap(), guangzhouBody.getWeMediaMap());
                    InfoFlowMixArticleRequest.putAllMaps(defaultBody.getConstellationMap(), guangzhouBody.getConstellationMap());
                    InfoFlowMixArticleRequest.putAllMaps(defaultBody.getRankListMap(), guangzhouBody.getRankListMap());
                    InfoFlowMixArticleRequest.putAllMaps(defaultBody.getSportLiveMap(), guangzhouBody.getSportLiveMap());
                    InfoFlowMixArticleRequest.putAllMaps(defaultBody.getStockMap(), guangzhouBody.getStockMap());
                    InfoFlowMixArticleRequest.putAllMaps(defaultBody.getTopicMap(), guangzhouBody.getTopicMap());
                    InfoFlowMixArticleRequest.reorderAdCards(adPositions, defaultBody);
                    StringBuilder mergedSizeLog = new StringBuilder("all article:").append(defaultBody.getArticleMap().size()).append(" all item:");
                    mergedSizeLog.append(defaultBody.items.size());
                    merged.body = defaultBody;
                }
            }
            if (merged != null) {
                // The extra data comes from the same request type as the round.
                this.callback.onCardResponse(merged, this.requestType == RequstType.GUANGZHOU ? (Object) this.owner.errorMap.get(RequstType.GUANGZHOU) : this.owner.errorMap.get(RequstType.DEFAULT));
            } else {
                // Passes whatever error DEFAULT stored in responseMap, which may be null.
                this.callback.onErrorResponse((NetworkError) this.owner.responseMap.get(RequstType.DEFAULT));
            }
            // Runs only after the listener has been called, once per completed round.
            this.owner.reset();
        }
    }

    @Override // com.uc.application.infoflow.model.articlemodel.InfoFlowMixArticleRequest.ArticleRequestListener
    public final void onErrorWithType(NetworkError networkError, RequstType requstType) {
        super.onErrorWithType(networkError, requstType);
        // Errors go to responseMap, while successful feeds go to requestMap.
        this.owner.responseMap.put(requstType, networkError);
        this.owner.requestCount++;
        if (this.owner.requestCount == this.expectedCount) {
            // Only the DEFAULT outcome decides here, even in a GUANGZHOU round.
            NetworkError defaultError = (NetworkError) this.owner.responseMap.get(RequstType.DEFAULT);
            MixArticleResult defaultResult = (MixArticleResult) this.owner.requestMap.get(RequstType.DEFAULT);
            // A stored DEFAULT error wins over a DEFAULT result.
            if (defaultError != null) {
                this.callback.onErrorResponse(defaultError);
            } else if (defaultResult != null) {
                this.callback.onCardResponse(defaultResult, this.owner.errorMap.get(RequstType.DEFAULT));
            }
            this.owner.reset();
        }
    }
}
