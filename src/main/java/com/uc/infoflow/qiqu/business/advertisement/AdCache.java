/*
 * A synchronized in-memory registry of ad source descriptions, shared through
 * AdSourceRegistry.instance. cacheAd stores a valid source under a composite key and returns that
 * key; getAd looks it up. As a result, AdProvider treats an ad id as registered only when it
 * equals such a key.
 */
package com.uc.infoflow.qiqu.business.advertisement;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.advertisement.base.model.AdSourceInfo;

import java.util.HashMap;
import java.util.Map;

public final class AdCache {
    private Map adMap;

    AdCache(byte b) {
        this();
    }

    public static final class AdSourceRegistry {
        public static AdCache instance = new AdCache((byte) 0);
    }

    private AdCache() {
        this.adMap = new HashMap();
    }

    public final synchronized String cacheAd(AdSourceInfo adSourceInfo) {
        boolean valid;
        String key;
        valid = true;
        if (adSourceInfo.type < 0 || adSourceInfo.status < 0 || !StringUtils.isNotEmpty(adSourceInfo.key)) {
            valid = false;
        }
        if (valid) {
            // Example: type 2, key "feed", status 0 gives "2_feed_0"; registering the same triple
            // again replaces the earlier entry.
            key = adSourceInfo.type + "_" + adSourceInfo.key + "_" + adSourceInfo.status;
            this.adMap.put(key, adSourceInfo);
        } else {
            key = null;
        }
        return key;
    }

    /**
     * Synchronized, like cacheAd, so it is safe alongside concurrent registrations.
     */
    public final synchronized AdSourceInfo getAd(String key) {
        return (AdSourceInfo) this.adMap.get(key);
    }
}
