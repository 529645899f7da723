/*
 * Holds one video's url, length, view count, id, size and channel-play flag, together with a still
 * poster (ImageInfo) and an animated poster (GifPoster), and maps it to and from JSON. parseList
 * reads a card's "videos" array. parseFrom always creates both posters, which serializeTo needs
 * when it nests them under "poster" and "gif_poster".
 */
package com.uc.application.infoflow.model.bean.card;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoItem implements IJSONSerializable, InfoFlowJsonConstDef {
    public boolean channelPlay;
    public GifPoster gifPoster;
    public int length;
    public ImageInfo poster;
    public String url;
    public String videoId;
    public int videoHeight;
    public int videoWidth;
    public int viewCount;

    @Override
    public JSONObject serializeTo() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("url", this.url);
        json.put("length", this.length);
        json.put("view_cnt", this.viewCount);
        json.put("video_id", this.videoId);
        // poster and gifPoster must be set, as parseFrom does; on a newly built instance they are
        // null.
        json.put("poster", this.poster.serializeTo());
        json.put("channel_play", this.channelPlay);
        json.put("video_width", this.videoWidth);
        json.put("video_height", this.videoHeight);
        json.put("gif_poster", this.gifPoster.serializeTo());
        return json;
    }

    @Override
    public void parseFrom(JSONObject json) {
        this.url = json.optString("url");
        this.length = json.optInt("length");
        this.viewCount = json.optInt("view_cnt");
        this.poster = new ImageInfo();
        // A video with no poster keeps an empty one, as AlbumTrack does.
        if (json.optJSONObject("poster") != null) {
            this.poster.parseFrom(json.optJSONObject("poster"));
        }
        this.channelPlay = json.optBoolean("channel_play");
        this.videoId = json.optString("video_id");
        // A missing size gives 0 for both width and height.
        this.videoWidth = json.optInt("video_width", 0);
        this.videoHeight = json.optInt("video_height", 0);
        this.gifPoster = new GifPoster();
        // GifPoster.parseFrom accepts null, so a missing gif_poster leaves an empty poster that
        // serializes to an empty object.
        this.gifPoster.parseFrom(json.optJSONObject("gif_poster"));
    }

    /**
     * Needs a non-null card. Returns null when "videos" is absent or empty, and skips entries that
     * are not objects.
     */
    public static List parseList(JSONObject card) {
        JSONArray videoArray = card.optJSONArray("videos");
        if (videoArray == null || videoArray.length() <= 0) {
            return null;
        }
        List items = new ArrayList();
        for (int i = 0; i < videoArray.length(); i++) {
            JSONObject item = videoArray.optJSONObject(i);
            if (item != null) {
                VideoItem videoItem = new VideoItem();
                videoItem.parseFrom(item);
                items.add(videoItem);
            }
        }
        return items;
    }
}
