package com.uc.base.push.business;

import android.text.TextUtils;

import org.json.JSONObject;

public final class HotNewsItem {
    public String grabTime;
    public String id;
    public boolean readed;
    public String recommendId;
    public String title;
    public String url;

    /**
     * Null fields are omitted by putOpt, while readed is always written. Returns null on a null
     * item or failure.
     */
    public static String toJsonString(HotNewsItem hotNewsItem) {
        if (hotNewsItem == null) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.putOpt("id", hotNewsItem.id);
            jSONObject.putOpt("recoid", hotNewsItem.recommendId);
            jSONObject.putOpt("title", hotNewsItem.title);
            jSONObject.putOpt("grab_time", hotNewsItem.grabTime);
            jSONObject.putOpt("url", hotNewsItem.url);
            jSONObject.put("key_readed", hotNewsItem.readed);
            return jSONObject.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Missing string fields become empty strings and readed defaults to false. Returns null for
     * empty or invalid JSON.
     */
    public static HotNewsItem fromJsonString(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(json);
            HotNewsItem hotNewsItem = new HotNewsItem();
            hotNewsItem.id = jSONObject.optString("id");
            hotNewsItem.recommendId = jSONObject.optString("recoid");
            hotNewsItem.title = jSONObject.optString("title");
            hotNewsItem.grabTime = jSONObject.optString("grab_time");
            hotNewsItem.url = jSONObject.optString("url");
            hotNewsItem.readed = jSONObject.optBoolean("key_readed", false);
            return hotNewsItem;
        } catch (Exception e) {
            return null;
        }
    }
}
