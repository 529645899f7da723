package com.uc.model;

/**
 * The device settings store under the name SettingsModel: the same keys as DeviceStore, which holds them.
 */
public final class SettingsModel extends DeviceStore {
    private SettingsModel() {
    }
}
