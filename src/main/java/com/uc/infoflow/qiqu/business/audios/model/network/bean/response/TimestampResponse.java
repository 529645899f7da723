/*
 * Parses a timestamp reply. It copies created_at and updated_at out of the "data" object and sets
 * success when that object is found. Null or empty input gives null.
 */
package com.uc.infoflow.qiqu.business.audios.model.network.bean.response;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioNetConstDef;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimestampResponse implements AudioNetConstDef {
    public String createdAt;
    public boolean success;
    public String updatedAt;

    public static TimestampResponse parse(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        TimestampResponse response = new TimestampResponse();
        try {
            // Without a "data" object this throws, leaving success false and both timestamps null;
            // if "data" is present but lacks the keys, they become empty strings.
            JSONObject optJSONObject = new JSONObject(str).getJSONObject("data");
            if (optJSONObject != null) {
                response.success = true;
                response.createdAt = optJSONObject.optString("created_at");
                response.updatedAt = optJSONObject.optString("updated_at");
            } else {
                response.success = false;
            }
        } catch (JSONException e) {
        }
        return response;
    }
}
