/*
 * Converts between org.json values and objects implementing IJSONSerializable, and handles plain
 * string lists. Serializing calls each object's serializeTo; parsing creates an instance of the
 * given class reflectively and calls its parseFrom. Failures give an empty, partial or null result
 * instead of an exception.
 */
package com.uc.application.infoflow.model.util;

import android.text.TextUtils;

import com.uc.application.infoflow.model.articlemodel.parser.IJSONSerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    /**
     * Every element must implement IJSONSerializable or the cast throws. A JSONException stops the
     * loop and returns the elements put so far.
     */
    public static JSONArray serializeList(List list) {
        JSONArray jsonArray = new JSONArray();
        if (list != null) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    jsonArray.put(i, ((IJSONSerializable) list.get(i)).serializeTo());
                }
            } catch (JSONException e) {
            }
        }
        return jsonArray;
    }

    public static JSONObject serializeObject(IJSONSerializable obj) {
        if (obj != null) {
            try {
                return obj.serializeTo();
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * cls needs an accessible no-argument constructor; if it cannot be instantiated, the result is
     * null.
     */
    public static IJSONSerializable parseObject(JSONObject jsonObject, Class cls) {
        if (jsonObject == null) {
            return null;
        }
        try {
            IJSONSerializable instance = (IJSONSerializable) cls.newInstance();
            instance.parseFrom(jsonObject);
            return instance;
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e2) {
            return null;
        }
    }

    /**
     * Appends to the caller's list. Entries that are not JSON objects, or whose class cannot be
     * instantiated, are skipped and the rest are still parsed.
     */
    public static void parseList(JSONArray jsonArrays, List list, Class cls) {
        if (jsonArrays != null && list != null) {
            for (int i = 0; i < jsonArrays.length(); i++) {
                JSONObject jsonObject = jsonArrays.optJSONObject(i);
                if (jsonObject != null) {
                    try {
                        IJSONSerializable instance = (IJSONSerializable) cls.newInstance();
                        instance.parseFrom(jsonObject);
                        list.add(instance);
                    } catch (InstantiationException e) {
                    } catch (IllegalAccessException e2) {
                    }
                }
            }
        }
    }

    /**
     * Malformed JSON leaves the list unchanged.
     */
    public static void parseListFromString(String jsonStr, List list, Class cls) {
        if (!TextUtils.isEmpty(jsonStr) && list != null) {
            try {
                parseList(new JSONArray(jsonStr), list, cls);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Appends each entry as returned by optString; the list is added to, not cleared.
     */
    public static void parseStringList(JSONArray jsonArrays, List list) {
        if (jsonArrays != null && list != null) {
            for (int i = 0; i < jsonArrays.length(); i++) {
                String value = jsonArrays.optString(i);
                if (value != null) {
                    list.add(value);
                }
            }
        }
    }

    /** The strings of the array under key in root, as a new list; empty when the key is absent. */
    public static List parseStringList(JSONObject root, String key) {
        // root must not be null, since optJSONArray is called on it.
        List list = new ArrayList();
        parseStringList(root.optJSONArray(key), list);
        return list;
    }

    /**
     * Elements go in unchanged, one per index; a JSONException stops the loop and keeps what was
     * already put.
     */
    public static JSONArray toJsonArray(List list) {
        JSONArray jsonArray = new JSONArray();
        if (list != null) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    jsonArray.put(i, list.get(i));
                }
            } catch (JSONException e) {
            }
        }
        return jsonArray;
    }
}
