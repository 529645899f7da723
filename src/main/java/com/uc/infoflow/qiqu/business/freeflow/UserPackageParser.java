/*
 * Extracts the numeric status from a package-list JSON reply.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import com.uc.base.util.assistant.ExceptionHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserPackageParser {
    /**
     * Follows UserPackageListResp, user_package_list, user_package, status. Returns -1 when either
     * inner object is missing. Also returns -1, after reporting, when the JSON is malformed, the
     * outer object is absent or status cannot be read as an int.
     */
    public static int parsePackageStatus(String str) {
        int i = -1;
        try {
            JSONObject jSONObject = new JSONObject(str).getJSONObject("UserPackageListResp");
            if (jSONObject.has("user_package_list")) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("user_package_list");
                if (jSONObject2.has("user_package")) {
                    i = jSONObject2.getJSONObject("user_package").getInt("status");
                }
            }
        } catch (JSONException e) {
            ExceptionHandler.processFatalException(e);
        }
        return i;
    }
}
