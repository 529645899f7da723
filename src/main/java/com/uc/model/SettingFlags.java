package com.uc.model;

/**
 * The device settings store under the name SettingFlags: the same keys as DeviceStore, which
 * holds them.
 */
public final class SettingFlags extends DeviceStore {
    private SettingFlags() {
    }

    /** False when the flag was never set. */
    public static boolean getBoolean(String key) {
        return getBooleanValue(key);
    }
}
