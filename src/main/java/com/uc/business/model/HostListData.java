package com.uc.business.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A host list as the settings server hands it out in an item's payload: UTF-8 JSON
 * {"items":["entry", ...]}, each entry a host rule or a config text.
 */
public final class HostListData {
    public ArrayList hostItems = new ArrayList();

    /** False when the payload is not such JSON; the list is then left empty. */
    public boolean parseFrom(byte[] bytes) {
        try {
            JSONArray array = new JSONObject(new String(bytes, "UTF-8")).getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                HostItem item = new HostItem();
                item.host = array.getString(i);
                hostItems.add(item);
            }
            return true;
        } catch (Exception e) {
            hostItems.clear();
            return false;
        }
    }
}
