/*
 * Holds an ad's tracking data parsed from the ad_content JSON object: show, click and
 * video-play-start URL lists, flags such as play type and ad type, and an AdDetail of industry,
 * source and id strings. parseAdContent is the entry point: it creates a fresh instance and fills
 * it through parseFrom. serializeTo writes the same flat key set back and stores each URL list as
 * a JSON array string, which parseFrom parses back into a list. serializeTo reads adDetail, which
 * only parseFrom sets, so parseFrom must run first.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import android.text.TextUtils;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;
import com.uc.application.infoflow.model.util.InfoFlowJsonConstDef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelAdContent implements IJSONSerializable, InfoFlowJsonConstDef {
    public List clickAdUrls;
    private int adIsEffect;
    private int needVps;
    private String adType;
    private String videoEvent;
    private List videoPlayStarts;
    private int playType;
    public AdDetail adDetail;
    public List showAdUrls;

    /**
     * playType starts at 2, the same fallback parseFrom uses when play_type is missing. The lists
     * start empty so parseFrom can append to them.
     */
    public ChannelAdContent() {
        this.playType = 2;
        this.clickAdUrls = new ArrayList();
        this.showAdUrls = new ArrayList();
        this.videoPlayStarts = new ArrayList();
    }

    /**
     * Returns null when the object has no ad_content object.
     */
    public static ChannelAdContent parseAdContent(JSONObject jsonObject) {
        JSONObject adContentJsonObject = jsonObject.optJSONObject("ad_content");
        if (adContentJsonObject != null) {
            ChannelAdContent adContent = new ChannelAdContent();
            adContent.parseFrom(adContentJsonObject);
            return adContent;
        }
        return null;
    }

    @Override
    public JSONObject serializeTo() throws JSONException {
        int i;
        JSONObject jsonObject = new JSONObject();
        JSONArray showAdUrlJsonArray = new JSONArray();
        JSONArray clickAdUrlJsonArray = new JSONArray();
        JSONArray videoPlayStartJsonArray = new JSONArray();
        for (i = 0; i < this.showAdUrls.size(); i++) {
            showAdUrlJsonArray.put(i, this.showAdUrls.get(i));
        }
        for (i = 0; i < this.clickAdUrls.size(); i++) {
            clickAdUrlJsonArray.put(i, this.clickAdUrls.get(i));
        }
        for (i = 0; i < this.videoPlayStarts.size(); i++) {
            videoPlayStartJsonArray.put(i, this.videoPlayStarts.get(i));
        }
        // Each array is stored as its string form, not as a nested array. parseFrom expects
        // strings and rebuilds them with new JSONArray.
        jsonObject.put("show_ad_url_array", showAdUrlJsonArray.toString());
        jsonObject.put("click_ad_url_array", clickAdUrlJsonArray.toString());
        // video_event and ad_type are written only when non-null. After parseFrom, adType is never
        // null because optString returns an empty string for a missing key. videoEvent stays null
        // unless a non-empty value was read.
        if (this.videoEvent != null) {
            jsonObject.put("video_event", this.videoEvent);
        }
        jsonObject.put("ad_is_effect", this.adIsEffect);
        jsonObject.put("play_type", this.playType);
        jsonObject.put("need_vps", this.needVps);
        if (this.adType != null) {
            jsonObject.put("ad_type", this.adType);
        }
        jsonObject.put("video_playstarts_array", videoPlayStartJsonArray.toString());
        AdDetail adDetail = this.adDetail;
        // The AdDetail fields are written flat at the top level next to the other keys, which is
        // where parseFrom reads them.
        jsonObject.put("industry1", adDetail.industry1);
        jsonObject.put("industry2", adDetail.industry2);
        jsonObject.put("industry1_description", adDetail.industry1Description);
        jsonObject.put("industry2_description", adDetail.industry2Description);
        jsonObject.put("ad_id", adDetail.adId);
        jsonObject.put("dsp_id", adDetail.dspId);
        jsonObject.put("action_type", adDetail.actionType);
        jsonObject.put("ad_source", adDetail.adSource);
        jsonObject.put("ad_source_description", adDetail.adSourceDescription);
        jsonObject.put("dmp_id", adDetail.dmpId);
        return jsonObject;
    }

    @Override
    public void parseFrom(JSONObject jsonObject) {
        int i = 0;
        // Missing ints read as 0, except play_type, which falls back to 2.
        this.playType = jsonObject.optInt("play_type", 2);
        String showAdUrlsArray = jsonObject.optString("show_ad_url_array");
        String clickAdUrlsArray = jsonObject.optString("click_ad_url_array");
        String strVideoEvent = jsonObject.optString("video_event");
        String videoPlayStardsArray = jsonObject.optString("video_playstarts_array");
        this.adIsEffect = jsonObject.optInt("ad_is_effect");
        this.needVps = jsonObject.optInt("need_vps");
        this.adType = jsonObject.optString("ad_type");
        JSONArray jsonArray;
        int j;
        // Each list is appended to, not cleared, so parsing twice into one instance doubles its
        // entries. A string that is not a valid JSON array throws in the JSONArray constructor and
        // is skipped, leaving that list unchanged. A valid two-element array string adds two
        // strings.
        if (!TextUtils.isEmpty(showAdUrlsArray)) {
            try {
                jsonArray = new JSONArray(showAdUrlsArray);
                for (j = 0; j < jsonArray.length(); j++) {
                    this.showAdUrls.add(jsonArray.optString(j));
                }
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(clickAdUrlsArray)) {
            try {
                jsonArray = new JSONArray(clickAdUrlsArray);
                for (j = 0; j < jsonArray.length(); j++) {
                    this.clickAdUrls.add(jsonArray.optString(j));
                }
            } catch (JSONException e2) {
            }
        }
        if (!TextUtils.isEmpty(strVideoEvent)) {
            this.videoEvent = strVideoEvent;
        }
        if (!TextUtils.isEmpty(videoPlayStardsArray)) {
            try {
                jsonArray = new JSONArray(videoPlayStardsArray);
                while (i < jsonArray.length()) {
                    this.videoPlayStarts.add(jsonArray.optString(i));
                    i += 1;
                }
            } catch (JSONException e3) {
            }
        }
        // A new AdDetail replaces any earlier one. Its fields come from the same flat object, and
        // each defaults to an empty string.
        AdDetail adDetail = new AdDetail();
        if (jsonObject != null) {
            adDetail.industry1 = jsonObject.optString("industry1");
            adDetail.industry2 = jsonObject.optString("industry2");
            adDetail.industry1Description = jsonObject.optString("industry1_description");
            adDetail.industry2Description = jsonObject.optString("industry2_description");
            adDetail.adId = jsonObject.optString("ad_id");
            adDetail.dspId = jsonObject.optString("dsp_id");
            adDetail.actionType = jsonObject.optString("action_type");
            adDetail.adSource = jsonObject.optString("ad_source");
            adDetail.adSourceDescription = jsonObject.optString("ad_source_description");
            adDetail.dmpId = jsonObject.optString("dmp_id");
        }
        this.adDetail = adDetail;
    }

    /**
     * A plain holder for the ad's industry, id, action and source strings, filled and written only
     * by the outer class.
     */
    public static final class AdDetail implements InfoFlowJsonConstDef {
        public String adId;
        public String actionType;
        public String adSource;
        public String adSourceDescription;
        public String dmpId;
        public String dspId;
        public String industry1;
        public String industry1Description;
        public String industry2;
        public String industry2Description;
    }
}
