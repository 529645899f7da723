package com.telnenor.tunion.core.config;

import java.util.HashMap;

/**
 * Settings the union server hands the SDK (e.g. "jumpService": 0 web only, 1 AppLink first);
 * none until set.
 */
public final class ConfigStore {
    private static final HashMap VALUES = new HashMap();

    private ConfigStore() {
    }

    public static synchronized String getValue(String key) {
        return (String) VALUES.get(key);
    }

    public static synchronized void setValue(String key, String value) {
        VALUES.put(key, value);
    }
}
