package com.uc.framework.resources;

import android.util.LruCache;

/**
 * Memory cache of loaded theme objects (drawables, bitmaps) by key, bounded by the byte size the
 * putter gives for each entry.
 */
public final class ResourceCache {
    private static final int MAX_BYTES = 16 * 1024 * 1024;
    private static LruCache<String, CacheEntry> sMemoryCache;

    /** One cached object and the bytes it takes. */
    public static final class CacheEntry {
        public final Object value;
        public final long size;

        CacheEntry(Object value, long size) {
            this.value = value;
            this.size = size;
        }
    }

    private ResourceCache() {
    }

    static synchronized void initMemoryCache() {
        if (sMemoryCache == null) {
            sMemoryCache = new LruCache<String, CacheEntry>(MAX_BYTES) {
                @Override
                protected int sizeOf(String key, CacheEntry entry) {
                    return (int) Math.max(1, Math.min(Integer.MAX_VALUE, entry.size));
                }
            };
        }
    }

    /**
     * Theme objects are kept in memory only; nothing is written to disk.
     */
    static void initDiskCache() {
    }

    public static synchronized Object getObject(String key) {
        if (sMemoryCache == null || key == null) {
            return null;
        }
        return sMemoryCache.get(key);
    }

    public static synchronized void putObject(String key, Object value, long size) {
        initMemoryCache();
        if (key != null && value != null) {
            sMemoryCache.put(key, new CacheEntry(value, size));
        }
    }

    static synchronized void clear() {
        if (sMemoryCache != null) {
            sMemoryCache.evictAll();
        }
    }
}
