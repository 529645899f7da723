package com.uc.application.infoflow.model.bean.json;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBag {

    private JSONObject json;

    public JsonBag() {
        json = new JSONObject();
    }

    public JsonBag(String source) throws JSONException {
        json = new JSONObject(source);
    }

    /**
     * Default values are dropped instead of stored: "", Integer 0, Long 0, false, an empty
     * JSONArray and null. The getters return the same defaults, so reads are unchanged. Other
     * zeros such as 0.0 are still stored, and JSONException is swallowed.
     */
    public final void put(String key, Object value) {
        try {
            if ((value instanceof String) && value.equals("")) {
                return;
            }

            if ((value instanceof Integer) && value.equals(0)) {
                return;
            }

            if ((value instanceof Long) && value.equals(0L)) {
                return;
            }

            if ((value instanceof Boolean) && value.equals(false)) {
                return;
            }

            if (value instanceof JSONArray && ((JSONArray) value).length() <= 0) {
                return;
            }

            if (value != null) {
                json.putOpt(key, value);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public final String toString() {
        return json.toString();
    }

    /**
     * A null object writes nothing, and a serialization failure leaves the key absent.
     */
    public final void putSerializable(String key, IJSONSerializable obj) {
        if (obj != null) {
            try {
                json.putOpt(key, obj.serializeTo());
            } catch (JSONException ee) {
            }
        }
    }

    /**
     * c needs an accessible no-arg constructor. The result is null when the key is missing, is not
     * an object, or instantiation fails. A class that does not implement IJSONSerializable throws
     * ClassCastException.
     */
    public final IJSONSerializable getSerializable(String key, Class c) {
        try {
            JSONObject value = json.optJSONObject(key);
            if (value != null) {
                IJSONSerializable result = (IJSONSerializable) c.newInstance();
                result.parseFrom(value);
                return result;
            }
        } catch (InstantiationException | IllegalAccessException ignored) {
        }
        return null;
    }

    public final JSONArray getJsonArray(String key) {
        return json.optJSONArray(key);
    }

    public final JSONObject getJsonObject(String key) {
        return json.optJSONObject(key);
    }

    /**
     * Missing keys read as 0, "" or false, which are the values put declines to store.
     */
    public final int getInt(String key) {
        return json.optInt(key, 0);
    }

    public final long getLong(String key) {
        return json.optLong(key, 0);
    }

    public final String getString(String key) {
        return json.optString(key, "");
    }

    public final boolean getBoolean(String key) {
        return json.optBoolean(key, false);
    }
}
