// Stand-in for the web engine SDK's cloud-config reader (com.uc.webview.export.internal.cloud,
// UC WebView SDK internals): the values of one cloud-config document, read by key.
package com.uc.webview.export.internal.cloud;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads one cloud-config document (a JSON object): values, lists and their records. */
public final class CdConsumer {
    private final JSONObject mRoot;

    CdConsumer(JSONObject root) {
        mRoot = root;
    }

    /** A reader over a parsed document (CdJsonParser.parse). */
    public static CdConsumer fromObject(Object object) {
        return new CdConsumer((JSONObject) object);
    }

    /** The value under key as text; "" when absent. */
    public String getString(String key) {
        return mRoot.optString(key);
    }

    public String getValue(String key) {
        return getString(key);
    }

    /** The records of the list under key; empty when absent. */
    public ArrayList getList(String key) {
        ArrayList records = new ArrayList();
        JSONArray list = mRoot.optJSONArray(key);
        for (int i = 0; list != null && i < list.length(); i++) {
            records.add(list.opt(i));
        }
        return records;
    }

    /** The records of the list under key whose res_id is id. */
    public ArrayList queryList(String key, String id) {
        ArrayList matches = new ArrayList();
        ArrayList records = getList(key);
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i) instanceof JSONObject && id.equals(((JSONObject) records.get(i)).optString("res_id"))) {
                matches.add(records.get(i));
            }
        }
        return matches;
    }

    /** A record's value under key as text; "" when absent. */
    public String getChildString(Object record, String key) {
        return record instanceof JSONObject ? ((JSONObject) record).optString(key) : "";
    }

    /** A record's value under key; null when absent. */
    public Object getField(Object record, String key) {
        return record instanceof JSONObject ? ((JSONObject) record).opt(key) : null;
    }
}
