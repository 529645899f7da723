/*
 * Reads a notify reply and reports success only when its "message" equals "ok" in any letter case,
 * such as "OK". Null or empty input gives null, and malformed JSON gives an object with success
 * false.
 */
package com.uc.infoflow.qiqu.business.audios.model.network.bean.response;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioNetConstDef;
import com.uc.util.base.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientEventNotifyResponse implements AudioNetConstDef {
    public boolean success;

    public static ClientEventNotifyResponse parse(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        // Logs the whole raw reply under the "audiodev" tag.
        Log.i("audiodev", "parse ClientEventNotifyResponse " + str);
        ClientEventNotifyResponse response = new ClientEventNotifyResponse();
        try {
            String optString = new JSONObject(str).optString("message");
            if (optString != null && optString.equalsIgnoreCase("ok")) {
                response.success = true;
            }
        } catch (JSONException e) {
        }
        return response;
    }
}
