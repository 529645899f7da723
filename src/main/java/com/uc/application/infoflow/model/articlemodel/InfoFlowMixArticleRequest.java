/*
 * Builds and sends channel article-list requests, choosing per channel whether to ask the default
 * server, the GUANGZHOU server or both. requestChannelArticles resets the per-request state and
 * takes a reco id and fetch time from the channel's cached articles. It then tags each param with
 * its type and sends one or two requests, whose answers a shared MixArticleResponseCallback
 * counts. Channel lists come from a remote config param cached in static arrays. Per-channel
 * first/last reco ids and fetch times live as a JSON string in client config, and static helpers
 * split hidden articles, reposition ad cards and merge lists and maps.
 */
package com.uc.application.infoflow.model.articlemodel;

import android.text.TextUtils;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.articlemodel.params.ChannelArticleRequestParam;
import com.uc.application.infoflow.model.bean.card.ArticleResponse;
import com.uc.application.infoflow.model.bean.card.ChannelItemData;
import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.ItemBase;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.MixArticleResult;
import com.uc.application.infoflow.model.network.api.ApiClient;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InfoFlowMixArticleRequest {

    public static class ArticleRequestListener implements ResponseListener {
        @Override
        public void onResponse(NetworkResponse response) {
        }

        @Override
        public void onErrorResponse(NetworkError err) {
        }

        public void onResponse(NetworkResponse response, RequstType type) {
        }

        public void onErrorWithType(NetworkError err, RequstType type) {
        }

        public void onCardResponse(MixArticleResult articlePack, Object responseInfo) {
        }
    }

    public static enum RequstType {
        DEFAULT,
        GUANGZHOU,
        BOTH
    }

    /**
     * firstTime and firstRecoId are the grab time and category of a cached article, used for
     * DEFAULT requests; reset sets them to 0 and an empty string before each request.
     */
    private long firstTime;
    private String firstRecoId;
    /**
     * zpTime and zpRecoId are only ever set by reset, so they stay 0 and empty, and
     * applyRequestType falls back to the stored channel info for GUANGZHOU requests.
     */
    private long zpTime;
    private String zpRecoId;
    /**
     * Package-visible per-request bookkeeping, cleared by reset at the start of each request.
     */
    int requestCount = 0;
    HashMap requestMap = new HashMap();
    HashMap responseMap = new HashMap();
    HashMap errorMap = new HashMap();

    /**
     * Channel ids parsed from the article_request_type param: ids under "guangzhou" use only that
     * server, ids under "both" use both servers.
     */
    private static JSONArray zpChannels;
    private static JSONArray mixChannels;

    final void reset() {
        requestCount = 0;
        requestMap.clear();
        responseMap.clear();
        errorMap.clear();

        firstTime = 0;
        firstRecoId = "";
        zpTime = 0;
        zpRecoId = "";
    }

    /**
     * A channel found in both lists counts as GUANGZHOU, because that list is checked first. The
     * result is DEFAULT when enable_guangzhou_server is not "1", when the channel is unlisted, or
     * when a lookup throws a JSONException.
     */
    private static RequstType getRequestType(long channelId) {
        boolean enableZpServer = TextUtils.equals("1", ClientConfigHolder.getInstance().getModelCallback().getUcParam("enable_guangzhou_server"));
        if (!enableZpServer) {
            return RequstType.DEFAULT;
        }
        loadChannelConfig();
        try {
            if (zpChannels != null) {
                for (int i = 0; i < zpChannels.length(); i++) {
                    // Each entry is cast to Integer and widened to long for the compare, e.g. a
                    // stored 101 matches channelId 101L.
                    if (channelId == (Integer) zpChannels.get(i)){
                        return RequstType.GUANGZHOU;
                    }
                }
            }
            if (mixChannels != null) {
                for (int i = 0; i < mixChannels.length(); i++) {
                    if (channelId == (Integer) mixChannels.get(i)) {
                        return RequstType.BOTH;
                    }
                }
            }
        } catch (JSONException e){
        }
        return RequstType.DEFAULT;
    }

    private static void loadChannelConfig() {
        // The param is parsed only while a list is missing. If the param is missing or has no
        // "guangzhou" or "both" key, that array stays null and the param is read again on every
        // call.
        if (zpChannels == null  || mixChannels == null) {
            JSONObject requestTypeConfig = JsonUtils.createJSONObject(ClientConfigHolder.getInstance().getModelCallback().getUcParam("article_request_type"));
            if (requestTypeConfig != null) {
                zpChannels = requestTypeConfig.optJSONArray("guangzhou");
                mixChannels = requestTypeConfig.optJSONArray("both");
            }
        }
    }

    /**
     * Unlike getRequestType, this ignores the enable_guangzhou_server switch, so a listed channel
     * counts as special even while that server is disabled.
     */
    public static boolean isSpecialChannel(long channelId) {
        try {
            loadChannelConfig();
            if (zpChannels != null) {
                for (int i = 0; i < zpChannels.length(); i++) {
                    if (channelId == (Integer) zpChannels.get(i)) {
                        return true;
                    }
                }
            }
            if (mixChannels != null) {
                for (int i = 0; i < mixChannels.length(); i++) {
                    if (channelId == (Integer) mixChannels.get(i)) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
        }
        return false;
    }


    /**
     * Always returns true, whatever doRequest returns. Because reset runs first, calling this
     * again on the same instance discards the state of the previous request.
     */
    public final boolean requestChannelArticles(ChannelArticleRequestParam param, ArticleRequestListener requestListener) {
        reset();

        RequstType zpType = getRequestType(param.channelId);
        // For DEFAULT and BOTH, the cached channel list seeds firstRecoId and firstTime. A
        // new-direction request uses the first normal (non-hidden, non-empty category) article, a
        // history request the last one. With no such article, both stay at their reset values.
        if (zpType != RequstType.GUANGZHOU) {
            ChannelArticleList list = InfoFlowChannelArticleModel.getInstance().getChannelData(param.channelId);
            if (list != null) {
                List allArticles = list.articles;
                List normalArticles = new ArrayList();
                splitArticles(allArticles, normalArticles, null);
                BaseChannelArticle baseArticle = null;
                if (param.isNewMethod()) {
                    if (!normalArticles.isEmpty()) {
                        baseArticle = (BaseChannelArticle) normalArticles.get(0);
                    }
                } else {
                    if (!normalArticles.isEmpty()) {
                        baseArticle = (BaseChannelArticle) normalArticles.get(normalArticles.size() - 1);
                    }
                }
                if (baseArticle != null) {
                    firstTime = baseArticle.getGrabTime();
                    firstRecoId = baseArticle.getCategory();
                }
            }
        }

        // The callback is told how many answers to expect: 2 when both servers are asked,
        // otherwise 1.
        int responseCount = 1;
        if (zpType == RequstType.BOTH) {
            responseCount = 2;
        }

        MixArticleResponseCallback mixListener = new MixArticleResponseCallback(this, responseCount, zpType, requestListener);
        // both default and guangzhou channel
        if (zpType == RequstType.BOTH) {
            // The copy is taken before applyRequestType changes param, so the GUANGZHOU request
            // starts from the caller's values rather than the DEFAULT reco id and time.
            ChannelArticleRequestParam zpParam = param.copyParam();
            applyRequestType(param, RequstType.DEFAULT); // request default
            doRequest(param, mixListener);

            applyRequestType(zpParam, RequstType.GUANGZHOU);  // request guangzhou
            doRequest(zpParam, mixListener);
        } else {
            applyRequestType(param, zpType);
            doRequest(param, mixListener);
        }

        return true;
    }

    /**
     * DEFAULT params get firstRecoId and firstTime. GUANGZHOU params get zpRecoId and zpTime when
     * both are set, otherwise the stored first or last values for the channel (null and 0 when
     * none are stored). A GUANGZHOU param may also get a user_from param when a client boolean
     * flag is on.
     */
    private void applyRequestType(ChannelArticleRequestParam param, RequstType type) {
        param.requestType = type;
        if (type == RequstType.DEFAULT) {
            param.recoId = firstRecoId;
            param.firstTime = firstTime;
        }
        if (type == RequstType.GUANGZHOU) {
            if (!TextUtils.isEmpty(zpRecoId) && zpTime > 0L) {
                param.recoId = zpRecoId;
                param.firstTime = zpTime;
            } else {
                param.recoId = getLastRecoId(param);
                param.firstTime = getLastFetchTime(param);
            }

            // The flag defaults to false, so the method returns without adding user_from unless
            // the flag is explicitly set.
            boolean appendUserFrom = ClientConfigHolder.getInstance().getModelCallback().getBooleanValue("6C9E5580FF616F9590051F0C2BAA5CCD", false);
            if (!appendUserFrom) {
               return;
            }
            String value = "qiqu";
            param.putParam("user_from=", value);
        }
    }

    /**
     * Null entries and articles with an empty category go to neither list. Each remaining article
     * goes to hiddenArticles or normalArticles according to its data's hidden flag, keeping input
     * order. Either output may be null to skip collecting that kind.
     */
    static void splitArticles(List articles,List normalArticles, List hiddenArticles) {
        if (articles == null || articles.isEmpty()) {
            return;
        }
        for (int i = 0; i < articles.size(); i++) {
            BaseChannelArticle article = (BaseChannelArticle)articles.get(i);
            if (article != null) {
                ItemBase item = article.getData();
                if (!TextUtils.isEmpty(article.getCategory())) {
                    if (item.hidden) {
                        if(hiddenArticles != null) {
                            hiddenArticles.add(article);
                        }
                    } else {
                        if(normalArticles != null) {
                            normalArticles.add(article);
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves each ad card to the combined position recorded by collectAdPositions, where positions
     * count extraItems (the banner) first and then items. A key below the banner size places the
     * card in the banner list; otherwise it lands in items at key minus banner size. Example: with
     * banner size 2, an ad at items index 3 and key 4, the combined position is 5, so the ad is
     * removed from items index 3 and inserted at items index 2.
     */
    static void reorderAdCards(Map afterAdPositions, ArticleResponse articleResponse) {
        if (null == afterAdPositions || 0 >= afterAdPositions.size() || articleResponse == null ) return;
        List bannerArticles = articleResponse.extraItems;
        List articles = articleResponse.items;
        Iterator iterator = afterAdPositions.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getValue() instanceof ChannelItemData) {
                ChannelItemData channelItemData = (ChannelItemData) entry.getValue();
                int targetPosition = (Integer) entry.getKey();
                int afterPkgPosition = -1;
                for (int i = 0; i < articles.size(); i++) {
                    if (articles.get(i) != null && TextUtils.equals(((ChannelItemData) articles.get(i)).id, channelItemData.id)) {
                        afterPkgPosition = i;
                        break;
                    }
                }
                // Ads whose id no longer appears in items are skipped, even if they are present in
                // the banner list.
                if (afterPkgPosition == -1) continue;

                afterPkgPosition += (bannerArticles != null ? bannerArticles.size() : 0);
                if (bannerArticles != null && targetPosition < bannerArticles.size()) {
                    int oldBannerPosition = -1;
                    for (int j = 0; j < bannerArticles.size(); j++) {
                        if (TextUtils.equals(((ChannelItemData) bannerArticles.get(j)).id, channelItemData.id)) {
                            oldBannerPosition = j;
                            break;
                        }
                    }
                    // A card already in the banner at a different index is moved within the banner
                    // list.
                    if (oldBannerPosition != -1 && oldBannerPosition != targetPosition) {
                        bannerArticles.remove(oldBannerPosition);
                        bannerArticles.add(targetPosition, channelItemData);
                    } else {
                        articles.remove(afterPkgPosition - bannerArticles.size());
                        bannerArticles.add(targetPosition, channelItemData);
                    }
                    continue;
                }
                if (afterPkgPosition != targetPosition) {
                    afterPkgPosition -= (bannerArticles != null ? bannerArticles.size() : 0);
                    StringBuilder builder = new StringBuilder();
                    builder.append("afterPkgPosition:").append(afterPkgPosition)
                            .append(" targetPosition:").append(targetPosition)
                            .append(" finish:").append(targetPosition - (bannerArticles != null ? bannerArticles.size() : 0))
                            .append(" banner:").append(bannerArticles != null ? bannerArticles.size() : 0);

                    articles.remove(afterPkgPosition);
                    articles.add(targetPosition - (bannerArticles != null ? bannerArticles.size() : 0), channelItemData);
                }
            }
        }

    }

    /**
     * For each local item whose id matches an ArticleData entry of item type 8 in the local
     * article map, records its combined position mapped to that item. The combined position is the
     * local banner size plus the item index, e.g. banner 1 and item index 2 give key 3. The
     * LinkedHashMap keeps entries in ascending position order. The map comes back empty when the
     * local map is empty, or when the other response's lists are both null or both empty.
     */
    static Map collectAdPositions(ArticleResponse localArticleResponse, ArticleResponse zpArticleResponse) {
        Map adIds = new LinkedHashMap();
        Map localArticleMap = localArticleResponse.getArticleMap();

        List targetArticles = zpArticleResponse.items;
        List targetBannerArticles = zpArticleResponse.extraItems;

        if (localArticleMap == null || localArticleMap.size() <= 0) return adIds;
        if (targetArticles == null && targetBannerArticles == null) return adIds;
        if (targetArticles != null && targetArticles.isEmpty() && targetBannerArticles != null && targetBannerArticles.isEmpty()) return adIds;
        List localArticles = localArticleResponse.items;
        for (int i = 0; i < localArticles.size(); i++) {
            int afterADPos = -1;
            ChannelItemData data = null;
            Iterator localArticleMapIterator = localArticleMap.entrySet().iterator();
            while (localArticleMapIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) localArticleMapIterator.next();
                Object value = entry.getValue();
                if (value instanceof ArticleData) {
                    String localAdId = ((ArticleData) value).id;
                    // item type 8 marks an ad entry
                    if (TextUtils.equals(((ChannelItemData) localArticles.get(i)).id, localAdId) && ((ArticleData)value).itemType == 8) {
                        data = (ChannelItemData) localArticles.get(i);
                        afterADPos = i;
                        break;
                    }
                }
            }
            if (afterADPos == -1) continue;
            adIds.put(afterADPos + (localArticleResponse.extraItems != null ? localArticleResponse.extraItems.size() : 0), data);
            StringBuilder builder = new StringBuilder();
            builder.append("put ad id:").append(data.id);
            builder.append(" position:").append(afterADPos);
        }
        return adIds;
    }

    /**
     * add missing set1 items to set2 at certain index
     */
    public static boolean addMissingItems(List set2, List set1, int index) {
        // Items match by identity or by equals, and missing ones are collected in set1 order, so
        // repeats in set1 are added repeatedly. A negative index appends at the end. The result is
        // true whenever both lists are non-null, even if nothing was added. Example: set2 [a,b],
        // set1 [b,c] and index 0 give [c,a,b].
        boolean result = false;
        if (set2 == null || set1 == null) return result;
        List toAdd = new ArrayList();

        Iterator iterator =  set1.iterator();
        while (iterator.hasNext()) {
            Object i1 = iterator.next();
            boolean hit = false;
            Iterator iterator2 =  set2.iterator();
            while (iterator2.hasNext()) {
                Object i2 = iterator2.next();
                if (i1 == i2 || i1.equals(i2)) {
                   hit = true;
                   break;
                }
            }
            if (!hit) {
                toAdd.add(i1);
            }
        }
        if (index >= 0) {
           set2.addAll(index, toAdd);
        } else {
            set2.addAll(toAdd);
        }
        return true;
    }

    public static boolean putAllMaps(Map result, Map more) {
        // Returns false only when either map is null; entries from more overwrite equal keys in
        // result.
        boolean rst = false;
        if (result == null || more == null) return rst;

        result.putAll(more);
        return true;
    }

    private boolean doRequest(ChannelArticleRequestParam param, ArticleRequestListener requestListener) {
        // Each request gets its own MixArticleResponseListener, bound to this instance, the given
        // callback and that request's param.
        return ApiClient.requestArticleList(
                param,
                new MixArticleResponseListener(this, requestListener, param)
        );
    }

    /**
     * Keeps one JSON object per channel inside a JSON array that is stored as a client string
     * value. The channel's object is found or appended. first_recoId and first_fetchtime come from
     * the first article, end_recoId and end_fetchtime from the last. Empty categories and
     * non-positive grab times are skipped, so earlier stored values stay. When no array is stored,
     * a new one is started; a JSONException drops the whole update.
     */
    static void saveLastArticleInfo (long channelId, List articles) {
        if (articles.isEmpty()) {
            return;
        }
        JSONArray channels = JsonUtils.createJOSNArray(ClientConfigHolder.getInstance().getModelCallback().getStringValue("C97B8C85BFDE5D957F6F22B32088A5AD", ""));
        try {
            if (channels == null) {
                channels = new JSONArray();
            }
            JSONObject channelObj = null;
            for (int i = 0; i < channels.length(); i++) {
                JSONObject chObj = channels.getJSONObject(i);
                // optInt gives 0 when the key is absent, and the int is widened for the compare
                // with the long channel id.
                if (chObj != null && chObj.optInt("channelId") == channelId) {
                    channelObj = chObj;
                    break;
                }
            }
            if (channelObj == null) {
                channelObj = new JSONObject();
                channels.put(channelObj);// add chanel obj
            }

            BaseChannelArticle firstArticle = (BaseChannelArticle) articles.get(0);
            BaseChannelArticle lastArticle = (BaseChannelArticle) articles.get(articles.size() - 1);
            channelObj.put("channelId", channelId); //renew channel obj

            if (firstArticle != null) {
                if (!TextUtils.isEmpty(firstArticle.getCategory())) {
                    channelObj.put("first_recoId", firstArticle.getCategory());
                }
                if (firstArticle.getGrabTime() > 0) {
                    channelObj.put("first_fetchtime",firstArticle.getGrabTime());
                }
            }
            if (lastArticle != null) {
                if (!TextUtils.isEmpty(lastArticle.getCategory())) {
                    channelObj.put("end_recoId", lastArticle.getCategory());
                }
                if (lastArticle.getGrabTime() > 0) {
                    channelObj.put("end_fetchtime", lastArticle.getGrabTime());
                }
            }

            ClientConfigHolder.getInstance().getModelCallback().setStringValue("C97B8C85BFDE5D957F6F22B32088A5AD", channels.toString());
        } catch (JSONException e){
        }
    }

    /**
     * Reads a value saved by saveLastArticleInfo: first_recoId for new-direction requests,
     * end_recoId for history requests. Returns null when nothing is stored, when the channel has
     * no entry, when the key is missing (get throws and the exception is caught) or when the value
     * is not a String.
     */
    private static String getLastRecoId(ChannelArticleRequestParam param) {
        JSONArray channels = JsonUtils.createJOSNArray(ClientConfigHolder.getInstance().getModelCallback().getStringValue("C97B8C85BFDE5D957F6F22B32088A5AD", ""));
        if (channels == null) {
            return null;
        }

        try {
            JSONObject channelObject = null;
            for (int i = 0; i < channels.length(); i++) {
                JSONObject chObj = channels.getJSONObject(i);
                if (chObj != null && chObj.optInt("channelId") == param.channelId) {
                    channelObject = chObj;
                    break;
                }
            }
            if (channelObject == null) {
                return null;
            }
            Object recoId;
            if (param.isNewMethod()) {
                recoId = channelObject.get("first_recoId");
            } else  {
                recoId = channelObject.get("end_recoId");
            }
            if (recoId instanceof String) {
                return (String)recoId;
            }
        } catch (JSONException e){
        }
        return null;
    }

    /**
     * Same lookup for first_fetchtime or end_fetchtime. The value is returned only when it parses
     * back as an Integer; a value held as a Long, or a missing key, yields 0L.
     */
    private static long getLastFetchTime(ChannelArticleRequestParam param) {
        JSONArray channels = JsonUtils.createJOSNArray(ClientConfigHolder.getInstance().getModelCallback().getStringValue("C97B8C85BFDE5D957F6F22B32088A5AD", ""));
        if (channels == null) {
            return 0L;
        }
        try {
            JSONObject channelObject = null;
            for (int i = 0; i < channels.length(); i++) {
                JSONObject chObj = channels.getJSONObject(i);
                if (chObj != null && chObj.optInt("channelId") == param.channelId) {
                    channelObject = chObj;
                    break;
                }
            }
            if (channelObject == null) {
                return 0L;
            }
            Object fetchTime;
            if (param.isNewMethod()) {
                fetchTime = channelObject.get("first_fetchtime");
            } else  {
                fetchTime = channelObject.get("end_fetchtime");
            }
            if (fetchTime instanceof Integer) {
                return ((Integer)fetchTime).intValue();
            }
        } catch (JSONException e){
        }
        return 0L;
    }
}
