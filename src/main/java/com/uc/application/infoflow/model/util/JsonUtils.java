/*
 * Wraps org.json construction and access so that empty or malformed input gives null instead of a
 * thrown JSONException.
 */
package com.uc.application.infoflow.model.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    /**
     * Empty or malformed input gives null instead of an exception.
     */
    public static JSONObject createJSONObject(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return new JSONObject(jsonStr);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Same contract as createJSONObject, but for arrays.
     */
    public static JSONArray createJOSNArray(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return new JSONArray(jsonStr);
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Returns null when getString throws, for example for an index outside the array; a null array
     * throws NullPointerException.
     */
    public static String getJSONArrayString(JSONArray jSONArray, int i) {
        try {
            return jSONArray.getString(i);
        } catch (JSONException e) {
            return null;
        }
    }
}
