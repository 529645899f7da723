/*
 * Audio track read from JSON, with its album link, duration, counts, page and source URLs,
 * tracking ids and brand data, plus list-display state such as selection, sort index, hidden and
 * playback progress. parseTrack fills the JSON-backed fields in one pass. TrackSegment converts
 * begin and end pairs to and from JSON, and getPageUrl chooses between the two page URLs.
 */
package com.uc.infoflow.qiqu.business.audios.model.network.bean;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.base.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频类
 */
public final class AudioItem2 extends AudioContent implements AudioItemBean {

    public long strPos;
    public String trackCategory;
    public String trackTags;
    public String albumTitle;
    public long duration;
    public int playCount;
    public int favoriteCount;
    public String pageUrl;
    public String sourceUrl;
    public String originPageUrl;
    public int playSize;
    public String xssItemId;
    public String umsId;
    public String cutPoints;
    public String brandName;
    public String brandIcon;
    public int progress; // 播放进度
    public boolean hidden;
    public int isSelectedInPlayList;
    public int sortIndex;
    public boolean selected;

    /**
     * Always returns a new track, and a null jsonObj gives an all-default one. The id comes from
     * track_id and albumId from album_id. sourceUrl, progress, hidden, isSelectedInPlayList,
     * sortIndex and selected are never set here.
     */
    public static AudioItem2 parseTrack(JSONObject jsonObj) {
        AudioItem2 track = new AudioItem2();
        if (jsonObj != null) {
            AudioItem.parseCommon(track, jsonObj);
            track.title = jsonObj.optString(TRACK_TITLE);
            track.intro = jsonObj.optString(TRACK_INTRO);
            track.setId(jsonObj.optString(TRACK_ID));
            track.setPos(jsonObj.optLong(POS));
            track.strPos = jsonObj.optLong(STR_POS);
            track.trackCategory = jsonObj.optString(TRACK_CATEGORY);
            track.trackTags = jsonObj.optString(TRACK_TAGS);
            track.setAlbumId(jsonObj.optString(ALBUM_ID));
            track.albumTitle = jsonObj.optString(ALBUM_TITLE);
            track.duration = jsonObj.optLong(DURATION);
            track.playCount = jsonObj.optInt(PLAY_COUNT);
            track.favoriteCount = jsonObj.optInt(FAVORITE_COUNT);
            track.pageUrl = jsonObj.optString(PAGE_URL);
            track.playSize = jsonObj.optInt(PLAY_SIZE);
            track.xssItemId = jsonObj.optString(XSS_ITEM_ID);
            track.umsId = jsonObj.optString(UMS_ID);

            track.originPageUrl = jsonObj.optString(ORIGIN_PAGE_URL);
            // cut_points is kept as text here and is not turned into TrackSegment objects.
            track.cutPoints = jsonObj.optString(CUT_POINTS);
            track.brandIcon = jsonObj.optString(BRAND_ICON);
            track.brandName = jsonObj.optString(BRAND_NAME);
        }
        return track;
    }

    /**
     * enabled is neither written by serializeTo nor read by parseFrom, so a segment rebuilt from
     * JSON is always enabled.
     */
    public static final class TrackSegment implements IJSONSerializable {
        public long beginAt;
        public long endAt;
        public boolean enabled = true;

        @Override
        public final JSONObject serializeTo() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(BEGIN_AT, beginAt);
            json.put(ENDING_AT, endAt);
            return json;
        }

        @Override
        public final void parseFrom(JSONObject json) {
            beginAt = json.optLong(BEGIN_AT);
            endAt = json.optLong(ENDING_AT);
        }

        /**
         * A null array returns null and an empty array returns an empty list. If any element is
         * not a JSON object, the result is null rather than a partial list. For example,
         * [{"begin_at":10,"ending_at":20}] gives one segment running from 10 to 20.
         */
        public static List<TrackSegment> parseList(JSONArray array) {
            if (array == null || array == null) {
                return null;
            }
            List<TrackSegment> arts = null;
            try {
                int len = array.length();
                arts = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    TrackSegment art = new TrackSegment();
                    art.parseFrom(array.getJSONObject(i));
                    arts.add(art);
                }
            } catch (JSONException ignore) {
                // 解析失败返回 null
                arts = null;
            }
            return arts;
        }
    }

    /**
     * 优先返回 originPageUrl，为空时返回 pageUrl
     */
    @Deprecated
    public final String getPageUrl() {
        if (StringUtils.isNotEmpty(originPageUrl)) {
            return originPageUrl;
        }
        return pageUrl;
    }
}
