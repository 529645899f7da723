/*
 * Singleton cache of the hot-news list, kept as one JSON array string. The string is loaded from
 * DataService once at construction and replaced on each successful save. getNewsList re-parses it
 * into HotNewsItem objects on every call. saveNewsList serializes items back through HotNewsItem
 * before storing.
 */
package com.uc.base.push.business;

import com.uc.base.common.bean.DataItem;
import com.uc.base.data.adapter.DataAdapter;
import com.uc.browser.DataService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HotNewsModel {
    private static HotNewsModel INSTANCE = new HotNewsModel();
    /**
     * Last JSON array text read or written; null when nothing is stored or after a parse failure.
     */
    private String cachedJson;

    private HotNewsModel() {
        DataItem loadFromDataService = loadFromDataService();
        if (loadFromDataService != null) {
            this.cachedJson = loadFromDataService.getString();
            new StringBuilder("HotNewsModel : load from file ").append(this.cachedJson);
        }
    }

    public static HotNewsModel getInstance() {
        return INSTANCE;
    }

    /**
     * Any exception during load is treated as no stored data, leaving cachedJson null.
     */
    private static DataItem loadFromDataService() {
        try {
            return (DataItem) DataService.load("datapushhotnews", "datapushhotnewstablename", DataItem.class);
        } catch (Exception e) {
            return null;
        }
    }

    public final List<HotNewsItem> getNewsList() {
        HotNewsItem item;
        List<HotNewsItem> newsList = new ArrayList<>();
        if (this.cachedJson != null) {
            try {
                JSONArray array = new JSONArray(this.cachedJson);
                for (int i = 0; i < array.length(); i++) {
                    // Each element is round-tripped through HotNewsItem.fromJsonString; elements
                    // it rejects are skipped rather than failing the whole list.
                    item = HotNewsItem.fromJsonString(array.getJSONObject(i).toString());
                    if (item != null) {
                        newsList.add(item);
                    }
                }
            } catch (Exception e) {
                // A malformed array deletes the stored record and clears the cache, so later calls
                // return empty lists; items parsed before the failure are still returned.
                DataAdapter.instance.delete("datapushhotnews", "datapushhotnewstablename");
                this.cachedJson = null;
            }
        }
        return newsList;
    }

    public final boolean saveNewsList(List<HotNewsItem> list) {
        boolean saved;
        // A null list returns false without touching storage; an empty list is stored as "[]".
        if (list == null) {
            return false;
        }
        try {
            JSONArray array = new JSONArray();
            for (HotNewsItem hotNewsItem : list) {
                String jsonString = HotNewsItem.toJsonString(hotNewsItem);
                if (jsonString != null) {
                    array.put(new JSONObject(jsonString));
                }
            }
            String json = array.toString();
            if (json != null) {
                DataItem dataItem = new DataItem();
                dataItem.string = json;
                saved = DataService.save("datapushhotnews", "datapushhotnewstablename", dataItem);
                if (saved) {
                    this.cachedJson = dataItem.getString();
                }
            } else {
                saved = false;
            }
            if (saved) {
                this.cachedJson = json;
            }
            return saved;
        } catch (Exception e) {
            return false;
        }
    }
}
