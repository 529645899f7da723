/*
 * Parses a status reply: success is true when the root holds a "data" object, and updatedAt is
 * copied at the same time. Null or empty input gives null.
 */
package com.uc.infoflow.qiqu.business.audios.model.network.bean.response;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioNetConstDef;
import com.uc.util.base.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusResponse implements AudioNetConstDef {
    public boolean success;
    public String updatedAt;

    public static StatusResponse parse(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        Log.d("audiodev", "parse CheckSubscribeResponse " + str);
        StatusResponse statusResponse = new StatusResponse();
        try {
            JSONObject jSONObject = new JSONObject(str);
            // A missing "data" makes getJSONObject throw, so success stays false through the
            // catch.
            if (jSONObject.getJSONObject("data") != null) {
                statusResponse.success = true;
                // updated_at is read from the root object, not from inside "data".
                statusResponse.updatedAt = jSONObject.optString("updated_at");
            } else {
                statusResponse.success = false;
            }
        } catch (JSONException e) {
        }
        return statusResponse;
    }
}
