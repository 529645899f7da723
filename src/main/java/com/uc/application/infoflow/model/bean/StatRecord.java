package com.uc.application.infoflow.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One client event of the behaviour log (article shown, read, shared, played ...), uploaded in
 * batches as the "items" of a stat POST. type is the op type (1 show/read, 2 share, 10 channel
 * edit, 15 forced/video). extra is a JSON object or a string; data a free JSON payload.
 */
public class StatRecord {
    public String articleId;
    /** The recommendation id the article came with, for records about a recommended card. */
    public String recoId;
    public String subId;
    public int itemType;
    public int type;
    public String category;
    public long channelId;
    public long fetchTime;
    public long timestamp;
    public long duration;
    public String statInfo;
    public String content;
    public JSONObject data;
    public Object extra;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("aid", articleId == null ? "" : articleId);
        if (recoId != null) {
            json.put("reco_id", recoId);
        }
        if (subId != null && subId.length() > 0) {
            json.put("sub_id", subId);
        }
        json.put("item_type", itemType);
        json.put("op_type", type);
        if (category != null) {
            json.put("category", category);
        }
        if (channelId != 0) {
            json.put("ch_id", channelId);
        }
        json.put("fetch_time", fetchTime);
        json.put("tm", timestamp);
        if (duration > 0) {
            json.put("duration", duration);
        }
        if (statInfo != null) {
            json.put("stat_info", statInfo);
        }
        if (content != null) {
            json.put("content", content);
        }
        if (data != null) {
            json.put("data", data);
        }
        if (extra != null && !"".equals(extra)) {
            json.put("extra", extra);
        }
        return json;
    }

    /** Records are equal per article, op and event time, so re-adding the current one replaces it. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StatRecord)) {
            return false;
        }
        StatRecord r = (StatRecord) o;
        return type == r.type && timestamp == r.timestamp
                && (articleId == null ? r.articleId == null : articleId.equals(r.articleId));
    }

    @Override
    public int hashCode() {
        return (articleId == null ? 0 : articleId.hashCode()) * 31 + type * 17 + (int) timestamp;
    }
}
