/*
 * Parses a single-item reply into one AudioItem2 taken from the "data" object, and sets notFound
 * for error code 40401 or 40402. Null or empty input gives null; any other input always returns an
 * object.
 */
package com.uc.infoflow.qiqu.business.audios.model.network.bean.response;

import com.uc.application.infoflow.model.util.JsonUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioNetConstDef;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemResponse implements AudioNetConstDef {
    public AudioItem2 album;
    public boolean notFound;

    public static ItemResponse parse(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        ItemResponse itemResponse = new ItemResponse();
        try {
            JSONObject root = JsonUtils.createJSONObject(str);
            // Kept in its own try so a missing "error" object does not stop "data" from being
            // parsed.
            try {
                long optLong = root.getJSONObject("error").optLong("code");
                if (optLong == 40401 || optLong == 40402) {
                    itemResponse.notFound = true;
                }
            } catch (JSONException e) {
            }

            // If "data" is absent, album stays null.
            itemResponse.album = AudioItem2.parseTrack(root.getJSONObject("data"));
        } catch (JSONException e2) {
        }
        return itemResponse;
    }
}
