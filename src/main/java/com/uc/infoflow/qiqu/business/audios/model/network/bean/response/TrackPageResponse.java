/*
 * Parses one page of tracks. "data" is an array of track objects, each turned into an AudioItem2.
 * A completeness flag comes from metadata.is_whole, and notFound is set for error code 40401 or
 * 40402. Null or empty input returns null, and any JSON error leaves the remaining fields at their
 * defaults.
 */
package com.uc.infoflow.qiqu.business.audios.model.network.bean.response;

import com.uc.application.infoflow.model.util.JsonUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioNetConstDef;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrackPageResponse implements AudioNetConstDef {
    public boolean notFound;
    public boolean whole;
    public ArrayList<AudioItem2> tracks;

    public static TrackPageResponse parse(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        TrackPageResponse trackPageResponse = new TrackPageResponse();
        try {
            JSONObject root = JsonUtils.createJSONObject(str);
            try {
                long optLong = root.getJSONObject("error").optLong("code");
                if (optLong == 40401 || optLong == 40402) {
                    trackPageResponse.notFound = true;
                }
            } catch (JSONException e) {
            }

            // getJSONArray throws if "data" is missing, so neither tracks nor whole is set. A
            // non-object element inside the array also leaves tracks null, since the list is
            // stored only after the loop.
            JSONArray jSONArray = root.getJSONArray("data");
            if (jSONArray != null) {
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    arrayList.add(AudioItem2.parseTrack(jSONArray.getJSONObject(i)));
                }
                trackPageResponse.tracks = arrayList;
            }
            // True only when is_whole equals 1.
            trackPageResponse.whole = root.getJSONObject("metadata").optInt("is_whole") == 1;
        } catch (JSONException e2) {
        }
        return trackPageResponse;
    }
}
