package com.uc.model;

/**
 * The device settings store under the name ModelPrefs: the same keys as DeviceStore, which holds them.
 */
public final class ModelPrefs extends DeviceStore {
    private ModelPrefs() {
    }
}
