/*
 * Stores metric values in a two-level map, tag first and then key; put creates a tag's inner map
 * on first use, and get returns null when either the tag or the key is absent.
 */
package com.uc.base.net.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Metric values kept per tag, then per metric key.
 */
public final class TagMetricsTable {

    public final Map<String, Map<Object, Object>> tagTables =
            new HashMap<String, Map<Object, Object>>();

    public synchronized void put(String tag, Object key, Object value) {
        Map<Object, Object> table = tagTables.get(tag);
        if (table == null) {
            table = new HashMap<Object, Object>();
            tagTables.put(tag, table);
        }
        // A repeated key for the same tag replaces the earlier value.
        table.put(key, value);
    }

    public synchronized Object get(String tag, Object key) {
        Map<Object, Object> table = tagTables.get(tag);
        return table == null ? null : table.get(key);
    }
}
