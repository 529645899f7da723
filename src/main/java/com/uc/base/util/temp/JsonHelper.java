package com.uc.base.util.temp;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe JSON reads for the page bridges, and JSON objects built from key/value pairs.
 */
public final class JsonHelper {

    private JsonHelper() {
    }

    /** An object from alternating keys and values: createJSONObject("a", 1, "b", "x"). */
    public static JSONObject createJSONObject(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        if (keysAndValues == null) {
            return json;
        }
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            try {
                json.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
            } catch (JSONException e) {
                // a key without a usable value is left out
            }
        }
        return json;
    }

    public static String getString(JSONObject json, String key) {
        return json == null || !json.has(key) || json.isNull(key) ? null : json.optString(key);
    }

    public static Long getLong(JSONObject json, String key) {
        if (json == null || !json.has(key)) {
            return null;
        }
        try {
            return Long.valueOf(json.getLong(key));
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    /** Element index as an int, 0 when absent. */
    public static int getInt(JSONArray array, int index) {
        return array == null ? 0 : array.optInt(index);
    }

    /** A color from [r, g, b, a] with a from 0 to 1 (or 0 to 255); 0 when malformed. */
    public static int convertJsonRGBA(JSONArray rgba) {
        if (rgba == null || rgba.length() < 3) {
            return 0;
        }
        int r = rgba.optInt(0);
        int g = rgba.optInt(1);
        int b = rgba.optInt(2);
        int a = 255;
        if (rgba.length() > 3) {
            double alpha = rgba.optDouble(3, 1.0);
            a = alpha <= 1.0 ? (int) Math.round(alpha * 255) : (int) alpha;
        }
        return Color.argb(a, r, g, b);
    }
}
