/*
 * A LinkedHashMap kept in access order that drops its least recently used entry once it holds more
 * than 50.
 */
package com.uc.infoflow.qiqu.channel.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRULinkedHashMap extends LinkedHashMap {
    int maxSize = 0;

    public LRULinkedHashMap() {
        super(50, 0.75f, true);
        this.maxSize = 50;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > this.maxSize;
    }
}
