package com.wa.base.wa.cache;

import com.wa.base.wa.WaEntry;

/**
 * The cache of one stats category: items are put for a later upload or uploaded at once.
 */
public interface WaCacheInterface {
    void setRelatedCache(WaCacheInterface cache);

    void putData(WaCacheItemInterface item, CacheRequestPlan plan, UploadOptions options, String... plans);

    void uploadData(WaCacheItemInterface item, WaEntry.IUploadCallback callback, CacheRequestPlan plan,
            UploadOptions options, String... plans);

    void pushTime(String key);

    long pullTime(String key);
}
