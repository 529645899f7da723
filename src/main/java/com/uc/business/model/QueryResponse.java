package com.uc.business.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The US server list as the settings server hands it out in an item's payload: UTF-8 JSON
 * {"items":[{"url","title","times","mode"}]}.
 */
public final class QueryResponse {
    public ArrayList items = new ArrayList();

    /** False when the payload is not such JSON; items is then left empty. */
    public boolean parseFrom(byte[] bytes) {
        try {
            JSONArray array = new JSONObject(new String(bytes, "UTF-8")).getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                ServerItem item = new ServerItem();
                item.url = json.optString("url", null);
                item.title = json.optString("title", null);
                item.times = json.optInt("times");
                item.mode = json.optInt("mode");
                items.add(item);
            }
            return true;
        } catch (Exception e) {
            items.clear();
            return false;
        }
    }
}
