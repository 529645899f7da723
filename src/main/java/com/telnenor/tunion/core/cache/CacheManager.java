package com.telnenor.tunion.core.cache;

/**
 * The SDK's caches, cleared when the SDK shuts down.
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        WebViewStateCache.getInstance().getStates().clear();
    }
}
