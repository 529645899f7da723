/*
 * Process-wide synchronized map from non-empty string keys to ints, holding five entries at most.
 * Eviction follows LinkedHashMap insertion order, and updating a key does not move it: with keys a
 * to e stored, put("c", 9) drops a and updates c in place, leaving four entries. get returns 0 for
 * an empty key or an absent one.
 */
package com.uc.infoflow.qiqu.business.media;

import com.uc.base.util.string.StringUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RecentIntCache {
    private Map cache = new LinkedHashMap();

    private static final class InstanceHolder {
        public static RecentIntCache INSTANCE = new RecentIntCache();
    }

    public static synchronized RecentIntCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private RecentIntCache(){
    }

    /**
     * Empty or null keys are ignored without touching the cache.
     */
    public synchronized void put(String md5Key, int value) {
        if (!StringUtils.isEmpty(md5Key)) {
            // keeps at most 5 entries, dropping the oldest one
            if (cache.size()==5) {
                Iterator<String> it = cache.keySet().iterator();
                if (it.hasNext()) {
                    String removeKey = it.next();
                    cache.remove(removeKey);
                }
            }
            cache.put(md5Key, value);
        }
    }

    public synchronized int get(String md5Key) {
        int result = 0;
        if (StringUtils.isEmpty(md5Key))
            return 0;
        Integer mintValue = (Integer)cache.get(md5Key);
        if (mintValue != null) {
            result = mintValue.intValue();
        }
        return result;
    }
}
