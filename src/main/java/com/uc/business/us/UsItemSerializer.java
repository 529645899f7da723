package com.uc.business.us;

import com.uc.business.model.ItemChangeEvent;
import com.uc.business.model.TextContentData;
import com.uc.business.proto.KeyValueItem;
import com.uc.business.proto.UsResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

/**
 * Reads the US answers (the server's and the bundled US data) and the payload of their items.
 * An answer is UTF-8 JSON: {"items":[{"res_code","sum_info","recycle","zip_flag","encrypt_flag",
 * "res_data"}],"key_value":{name:value},"ext_param","cp_param","st_flag"}; res_data is the item's
 * payload as text.
 */
public final class UsItemSerializer {
    private UsItemSerializer() {
    }

    /** The item's payload bytes (already decoded), or null. */
    public static byte[] extractData(ItemChangeEvent event) {
        return event == null ? null : event.resData;
    }

    public static byte[] serialize(ItemChangeEvent event) {
        return extractData(event);
    }

    public static byte[] getPayload(ItemChangeEvent event) {
        return extractData(event);
    }

    /** Reads an item's UTF-8 text payload into the given holder; false when there is none. */
    public static boolean parseInto(byte[] bytes, TextContentData target) {
        if (bytes == null || target == null) {
            return false;
        }
        try {
            target.content = new String(bytes, "UTF-8");
            return true;
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    /** Reads an answer; throws when it is not such JSON. */
    public static UsResponse parse(byte[] bytes) throws JSONException, UnsupportedEncodingException {
        JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
        UsResponse response = new UsResponse();
        JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String data = item.optString("res_data", null);
            ItemChangeEvent event = new ItemChangeEvent(item.optString("res_code"),
                    data == null ? null : data.getBytes("UTF-8"), item.optString("sum_info"), 1);
            event.recycle = item.optInt("recycle");
            event.zipFlag = item.optInt("zip_flag");
            event.encryptFlag = item.optInt("encrypt_flag");
            response.items.add(event);
        }
        JSONObject keyValues = json.optJSONObject("key_value");
        if (keyValues != null) {
            Iterator it = keyValues.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                response.keyValues.add(new KeyValueItem(key, keyValues.optString(key)));
            }
        }
        response.setParams(json.optString("ext_param", null), json.optString("cp_param", null));
        response.stFlag = json.optInt("st_flag");
        return response;
    }
}
