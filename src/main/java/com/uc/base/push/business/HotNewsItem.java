/*
 * Plain holder for one hot-news entry with static conversion to and from a flat JSON object;
 * HotNewsModel stores lists of these converted objects.
 */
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

    public static String toJsonString(HotNewsItem hotNewsItem) {
        if (hotNewsItem == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            // putOpt drops null values, so a null title is simply absent from the JSON rather than
            // written as null.
            object.putOpt("id", hotNewsItem.id);
            object.putOpt("recoid", hotNewsItem.recommendId);
            object.putOpt("title", hotNewsItem.title);
            object.putOpt("grab_time", hotNewsItem.grabTime);
            object.putOpt("url", hotNewsItem.url);
            object.put("key_readed", hotNewsItem.readed);
            return object.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null for null, empty or unparseable input; otherwise every field is filled.
     */
    public static HotNewsItem fromJsonString(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            HotNewsItem hotNewsItem = new HotNewsItem();
            // optString yields "" for absent keys, so a field that was null before toJsonString
            // comes back as an empty string.
            hotNewsItem.id = object.optString("id");
            hotNewsItem.recommendId = object.optString("recoid");
            hotNewsItem.title = object.optString("title");
            hotNewsItem.grabTime = object.optString("grab_time");
            hotNewsItem.url = object.optString("url");
            hotNewsItem.readed = object.optBoolean("key_readed", false);
            return hotNewsItem;
        } catch (Exception e) {
            return null;
        }
    }
}
