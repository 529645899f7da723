/*
 * Collects one feed response: ordered lists of item references (items, then extraItems), and for
 * each item type a map from id to the parsed detail object. parseList turns a JSON array into
 * ChannelItemData references holding an id and a type. parseDetails then looks each reference up
 * in the matching detail section of the same JSON and fills this response's maps. getIds walks the
 * references afterwards and expands specials through the special map, so it can only expand them
 * once parseDetails has filled that map.
 */
package com.uc.application.infoflow.model.bean.card;

import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.ConstellationData;
import com.uc.application.infoflow.model.bean.article.SpecialData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.article.SportLiveData;
import com.uc.application.infoflow.model.bean.article.StockData;
import com.uc.application.infoflow.model.bean.article.TopicData;
import com.uc.application.infoflow.model.bean.article.WeMediaData;
import com.uc.application.infoflow.model.bean.channelarticles.RankListArticle;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ArticleResponse implements InfoFlowJsonConstDef {
    /**
     * Each detail map is keyed by item id and stays null until its getter is first called; the
     * getters are the only way to reach them.
     */
    private Map articleMap;
    public Cover cover;
    /**
     * References that follow items; getItemCount and getIds include them, after items.
     */
    public List extraItems;
    public List ids;
    public List items;
    private Map rankListMap;
    private Map specialMap;
    private Map sportLiveMap;
    private Map stockMap;
    private Map topicMap;
    public int total;
    private Map weMediaMap;
    private Map constellationMap;

    /**
     * Creates the map on the first call and returns the same instance afterwards, so entries put
     * by parseDetails are seen by later callers; the other map getters follow the same rule.
     */
    public final Map getArticleMap() {
        if (this.articleMap == null) {
            this.articleMap = new HashMap();
        }
        return this.articleMap;
    }

    public final Map getSpecialMap() {
        if (this.specialMap == null) {
            this.specialMap = new HashMap();
        }
        return this.specialMap;
    }

    public final Map getWeMediaMap() {
        if (this.weMediaMap == null) {
            this.weMediaMap = new HashMap();
        }
        return this.weMediaMap;
    }

    /**
     * Adds the sizes of both lists and treats a null list as zero; for example, 10 items and 2
     * extra items give 12.
     */
    public final int getItemCount() {
        int i;
        int i2 = 0;
        if (this.items != null) {
            i = this.items.size();
        } else {
            i = 0;
        }
        i += 0;
        if (this.extraItems != null) {
            i2 = this.extraItems.size();
        }
        return i + i2;
    }

    public final Map getSportLiveMap() {
        if (this.sportLiveMap == null) {
            this.sportLiveMap = new HashMap();
        }
        return this.sportLiveMap;
    }

    public final Map getStockMap() {
        if (this.stockMap == null) {
            this.stockMap = new HashMap();
        }
        return this.stockMap;
    }

    public final Map getTopicMap() {
        if (this.topicMap == null) {
            this.topicMap = new HashMap();
        }
        return this.topicMap;
    }

    /**
     * Builds a new list on every call: ids from items first, then from extraItems, each in list
     * order, with null entries skipped. A special adds all of its children's ids and unhandled
     * types add none, so the size can differ from getItemCount. getSpecialMap never returns null,
     * so addId always receives a map.
     */
    public final List getIds() {
        List all;
        List itemList = this.items;
        ArrayList ids = new ArrayList();
        if (itemList != null && itemList.size() > 0) {
            Map specMap = getSpecialMap();
            Iterator it = itemList.iterator();
            while (it.hasNext()) {
                ChannelItemData itemData = (ChannelItemData) it.next();
                if (itemData != null) {
                    addId(itemData.refType, itemData.id, specMap, ids);
                }
            }
        }
        List extraItemList = this.extraItems;
        // Both empty cases return the list that already holds the ids from items.
        if (extraItemList == null) {
            all = ids;
        } else if (extraItemList.size() <= 0) {
            all = ids;
        } else {
            Map specMap2 = getSpecialMap();
            for (ChannelItemData itemData2 : (List<ChannelItemData>) extraItemList) {
                if (itemData2 != null) {
                    addId(itemData2.refType, itemData2.id, specMap2, ids);
                }
            }
            all = ids;
        }
        return all;
    }

    // Plain items contribute their own id; a special contributes the ids of its children.
    private static void addId(String refType, String id, Map specMap, ArrayList ids) {
        // Article, sport-live, topic and stock references add their own id unless it is null or
        // empty, and duplicates are kept. Any other type, including wemedias, constellations and
        // ranklist, adds nothing.
        if ("articles".equals(refType) || "sportlives".equals(refType) || "topics".equals(refType) || "stocks".equals(refType)) {
            if (!TextUtils.isEmpty(id)) {
                ids.add(id);
            }
        } else if (!"specials".equals(refType) || specMap == null || specMap.size() <= 0) {
        } else {
            // Reached only for a special whose map is not empty. A special that is missing from
            // the map or has no child items adds nothing, and null children are skipped.
            SpecialData specialData = (SpecialData) specMap.get(id);
            if (specialData != null) {
                List items = specialData.items;
                if (items != null && items.size() > 0) {
                    for (Object item : items) {
                        SpecialItemData itemData = (SpecialItemData) item;
                        if (itemData != null) {
                            ids.add(itemData.id);
                        }
                    }
                }
            }
        }
    }

    public final Map getConstellationMap() {
        if (this.constellationMap == null) {
            this.constellationMap = new HashMap();
        }
        return this.constellationMap;
    }

    public final Map getRankListMap() {
        if (this.rankListMap == null) {
            this.rankListMap = new HashMap();
        }
        return this.rankListMap;
    }

    /**
     * Reads the array stored under the key itemType into references: "id" gives the id and "map"
     * gives the type string that parseDetails and addId switch on. Returns null when data is null
     * or the array is absent or empty. Entries that are not objects are skipped.
     */
    public static List parseList(JSONObject data, String itemType) {
        List itemsData = null;
        if (data != null) {
            JSONArray items = data.optJSONArray(itemType);
            if (items != null && items.length() > 0) {
                itemsData = new ArrayList();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) {
                        ChannelItemData itemData = new ChannelItemData();
                        itemData.id = item.optString("id");
                        itemData.refType = item.optString("map");
                        itemsData.add(itemData);
                    }
                }
            }
        }
        return itemsData;
    }

    /**
     * For each reference, finds its id inside the JSON section named by its type (an "articles"
     * reference in json's "articles" object) and stores the parsed object in the matching map of
     * response. A null or empty list does nothing. When the list has entries, json and every entry
     * must be non-null. References whose type has no handled section, or whose id is absent from
     * that section, add nothing.
     */
    public static void parseDetails(List perList, JSONObject json, ArticleResponse response) {
        if (perList != null && perList.size() > 0) {
            JSONObject articlesJson = json.optJSONObject("articles");
            JSONObject specialsJson = json.optJSONObject("specials");
            JSONObject sportLiveJson = json.optJSONObject("sportlives");
            JSONObject stocksJson = json.optJSONObject("stocks");
            JSONObject topicsJson = json.optJSONObject("topics");
            JSONObject wemediaJson = json.optJSONObject("wemedias");
            JSONObject constellationJson = json.optJSONObject("constellations");
            JSONObject rankJson = json.optJSONObject("ranklist");
            // Fetching every map up front creates all eight of them even when their JSON sections
            // are absent.
            Map articleResponseMap = response.getArticleMap();
            Map specialResponseMap = response.getSpecialMap();
            Map sportResponseMap = response.getSportLiveMap();
            Map stockResponseMap = response.getStockMap();
            Map topicResponseMap = response.getTopicMap();
            Map weMediaResponseMap = response.getWeMediaMap();
            Map constellationResponseMap = response.getConstellationMap();
            Map rankListResponseMap = response.getRankListMap();
            for (int i = 0; i < perList.size(); i++) {
                ChannelItemData perItem = (ChannelItemData) perList.get(i);
                if ("articles".equals(perItem.refType) && articlesJson != null) {
                    JSONObject perArticleJson = articlesJson.optJSONObject(perItem.id);
                    // Only the first detail for an id is stored: a duplicate reference, or a later
                    // call for the same id, keeps the existing entry instead of parsing it again.
                    // The other seven branches follow the same rule.
                    if (perArticleJson != null && !articleResponseMap.containsKey(perItem.id)) {
                        articleResponseMap.put(perItem.id, ArticleData.parseArticle(perArticleJson));
                    }
                } else if ("specials".equals(perItem.refType) && specialsJson != null) {
                    JSONObject specialJson = specialsJson.optJSONObject(perItem.id);
                    if (specialJson != null && !specialResponseMap.containsKey(perItem.id)) {
                        specialResponseMap.put(perItem.id, SpecialData.parseMixedList(specialJson));
                    }
                } else if ("sportlives".equals(perItem.refType) && sportLiveJson != null) {
                    JSONObject sportLiveDataJson = sportLiveJson.optJSONObject(perItem.id);
                    if (sportLiveDataJson != null && !sportResponseMap.containsKey(perItem.id)) {
                        sportResponseMap.put(perItem.id, SportLiveData.parseGameCard(sportLiveDataJson));
                    }
                } else if ("stocks".equals(perItem.refType) && stocksJson != null) {
                    JSONObject stockDataJson = stocksJson.optJSONObject(perItem.id);
                    if (stockDataJson != null && !stockResponseMap.containsKey(perItem.id)) {
                        stockResponseMap.put(perItem.id, StockData.parseStockCard(stockDataJson));
                    }
                } else if ("topics".equals(perItem.refType) && topicsJson != null) {
                    JSONObject topicDataJson = topicsJson.optJSONObject(perItem.id);
                    if (topicDataJson != null && !topicResponseMap.containsKey(perItem.id)) {
                        topicResponseMap.put(perItem.id, TopicData.parseVote(topicDataJson));
                    }
                } else if ("wemedias".equals(perItem.refType) && wemediaJson != null) {
                    JSONObject wemediaDataJson = wemediaJson.optJSONObject(perItem.id);
                    if (wemediaDataJson != null && !weMediaResponseMap.containsKey(perItem.id)) {
                        weMediaResponseMap.put(perItem.id, WeMediaData.parseWeMediaUpdate(wemediaDataJson));
                    }
                } else if ("constellations".equals(perItem.refType) && constellationJson != null) {
                    JSONObject constellationDetailJson = constellationJson.optJSONObject(perItem.id);
                    if (constellationDetailJson != null && !constellationResponseMap.containsKey(perItem.id)) {
                        constellationResponseMap.put(perItem.id, ConstellationData.parseZodiac(constellationDetailJson, true));
                    }
                } else if ("ranklist".equals(perItem.refType) && rankJson != null) {
                    JSONObject rankDataJson = rankJson.optJSONObject(perItem.id);
                    if (rankDataJson != null && !rankListResponseMap.containsKey(perItem.id)) {
                        rankListResponseMap.put(perItem.id, RankListArticle.fromJson(rankDataJson));
                    }
                }
            }
        }
    }
}
