/*
 * Video tag bean that round-trips four string fields through JSON. serializeTo writes them under
 * snake_case keys and parseFrom reads them back with optString. parseVideoTags builds a list of
 * tags from a parent object's video_tags array. channelKey is left out of both directions.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频标签
 *
 */
public class ChannelVideoTag implements IJSONSerializable, InfoFlowJsonConstDef {
    public String url;
    public String realTag;
    public String style;
    public String aliasTag;
    /** The key of the channel list the tag's articles are kept under (not serialized). */
    public String channelKey;

    @Override
    public JSONObject serializeTo() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        jsonObject.put("real_tag", realTag);
        jsonObject.put("style", style);
        jsonObject.put("alias_tag", aliasTag);
        return jsonObject;
    }

    @Override
    public void parseFrom(JSONObject json) {
        // optString returns an empty string rather than null for an absent key, so a missing field
        // parses as empty.
        url = json.optString("url");
        realTag = json.optString("real_tag");
        style = json.optString("style");
        aliasTag = json.optString("alias_tag");
    }

    /**
     * Returns null, not an empty list, when video_tags is missing or empty; entries that are not
     * objects are skipped, so the list can be shorter than the array.
     */
    public static List parseVideoTags(JSONObject jsonObject) {
        List tags = null;
        JSONArray jsonArray = jsonObject.optJSONArray("video_tags");
        if (jsonArray != null && jsonArray.length() > 0) {
            tags = new ArrayList();
            ChannelVideoTag tag = null;
            JSONObject item = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                item = jsonArray.optJSONObject(i);
                if (item != null) {
                    tag = new ChannelVideoTag();
                    tag.parseFrom(item);
                    tags.add(tag);
                }
            }
        }
        return tags;
    }
}
