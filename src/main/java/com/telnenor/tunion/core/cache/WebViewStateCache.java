package com.telnenor.tunion.core.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Which web views (by hash) already carry the SDK's user agent.
 */
public final class WebViewStateCache {
    private static final WebViewStateCache INSTANCE = new WebViewStateCache();
    private final Map mStates = new HashMap();

    public static WebViewStateCache getInstance() {
        return INSTANCE;
    }

    public Map getStates() {
        return mStates;
    }

    public void put(String key, boolean value) {
        mStates.put(key, Boolean.valueOf(value));
    }
}
