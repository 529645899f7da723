/*
 * Parses a follow-status reply: success becomes true once a "data" object is found, and the album
 * and last-follow-time strings are copied out of it.
 */
package com.uc.infoflow.qiqu.business.audios.model.network.bean.response;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioNetConstDef;
import com.uc.util.base.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class FollowResponse implements AudioNetConstDef {
    public String followAlbum;
    public String lastFollowTime;
    public boolean success;

    public static FollowResponse parse(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        Log.d("audiodev", "parse CheckSubscribeResponse " + str);
        FollowResponse followResponse = new FollowResponse();
        try {
            // getJSONObject throws when "data" is missing or is not an object, so that case ends
            // in the catch with success left false and both strings null.
            JSONObject optJSONObject = new JSONObject(str).getJSONObject("data");
            if (optJSONObject != null) {
                followResponse.success = true;
                // A missing key yields an empty string here, not null.
                followResponse.followAlbum = optJSONObject.optString("follow_album");
                followResponse.lastFollowTime = optJSONObject.optString("last_follow_time");
                Log.i("audiodev", "follow_album:" + followResponse.followAlbum + " last_follow_time:" + followResponse.lastFollowTime);
            } else {
                followResponse.success = false;
            }
        } catch (JSONException e) {
        }
        return followResponse;
    }
}
