/*
 * Turns already-parsed JSON into the menu and activity models while tolerating gaps: null entries
 * in an array are skipped, and missing keys become empty strings, 0 or false through the opt
 * getters. So callers get a model even from partial config.
 */
package com.uc.infoflow.qiqu.business.qiqu.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the qiqu menu and activity configs from their JSON form.
 */
public final class MenuParser {
    private MenuParser() {
    }

    /** Menu from an array of {id, text, url, is_activity}; never null. */
    public static ChannelMenu parseMenuItems(JSONArray array) {
        ChannelMenu menu = new ChannelMenu();
        menu.items = new ArrayList();
        // A null array gives an empty list instead of an exception.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            ChannelMenu.MenuItem item = new ChannelMenu.MenuItem();
            item.id = json.optString("id");
            item.mText = json.optString("text");
            item.mUrl = json.optString("url");
            // Only the number 1, or a string that parses to 1, marks an activity; true, 2 or a
            // missing key do not.
            item.isActivity = json.optInt("is_activity") == 1;
            menu.items.add(item);
        }
        return menu;
    }

    /** Activity from {activity_id, bubbles: [{title, image_url}]}; never null. */
    public static ActivityData parseActivity(JSONObject json) {
        // json must not be null; a missing or non-array "bubbles" gives an empty images list.
        ActivityData data = new ActivityData();
        data.activityId = json.optString("activity_id");
        List images = new ArrayList();
        JSONArray array = json.optJSONArray("bubbles");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            ActivityData.ImageItem bubble = new ActivityData.ImageItem();
            bubble.title = item.optString("title");
            bubble.imageUrl = item.optString("image_url");
            images.add(bubble);
        }
        data.images = images;
        return data;
    }
}
