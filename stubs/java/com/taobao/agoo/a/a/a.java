// Stand-in for the Agoo push SDK (com.taobao.agoo.a.a): a device command request.
package com.taobao.agoo.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * A device command (e.g. "setAlias") for the Agoo server.
 */
public final class a {
    public String appKey;
    public String deviceId;
    public String alias;
    public String cmd;

    /** The request as JSON bytes. */
    public byte[] MK() {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            json.put("appKey", appKey);
            json.put("utdid", deviceId);
            json.put("alias", alias);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }
}
