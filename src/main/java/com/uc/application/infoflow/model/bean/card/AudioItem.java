/*
 * Parses the audio entries attached to content and writes them back to JSON. parseList reads the
 * "content_ext_audios" array and fills each item through parseFrom. Only audio_id, album_id and
 * title pass through JSON; remark, articleId and coverUrl are not set here.
 */
package com.uc.application.infoflow.model.bean.card;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioItem implements IJSONSerializable, InfoFlowJsonConstDef {
    /**
     * Needs a non-null argument. Returns null rather than an empty list when the array is absent
     * or empty, and skips entries that are not objects instead of storing empty items.
     */
    public static List parseList(JSONObject audios) {
        JSONArray audioArray = audios.optJSONArray("content_ext_audios");
        if (audioArray == null || audioArray.length() <= 0) {
            return null;
        }
        List items = new ArrayList();
        for (int i = 0; i < audioArray.length(); i++) {
            JSONObject item = audioArray.optJSONObject(i);
            if (item != null) {
                AudioItem audioItem = new AudioItem();
                audioItem.parseFrom(item);
                items.add(audioItem);
            }
        }
        return items;
    }

    public String audioId;
    public String albumId;
    public String remark;
    public String title;
    /** The article the audio came with and the cover image, read by the web window's audio bar. */
    public String articleId;
    public String coverUrl;

    @Override
    public JSONObject serializeTo() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("audio_id", this.audioId);
        json.put("album_id", this.albumId);
        json.put("title", this.title);
        return json;
    }

    @Override
    public void parseFrom(JSONObject json) {
        this.audioId = json.optString("audio_id");
        this.albumId = json.optString("album_id");
        this.title = json.optString("title");
    }
}
