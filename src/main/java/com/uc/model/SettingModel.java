package com.uc.model;

/**
 * The device settings store under the name SettingModel: the same keys as DeviceStore, which holds them.
 */
public final class SettingModel extends DeviceStore {
    private SettingModel() {
    }
}
