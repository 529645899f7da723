/*
 * Runnable that writes each key/value pair of a KeyValueStore into DeviceStore as a string,
 * walking the store by index.
 */
package com.uc.infoflow.qiqu.business.share.send;

import com.uc.model.DeviceStore;

final class PlatformDataStoreWriter implements Runnable {
    final KeyValueStore settings;

    final SharePlatformDataModel platformDataModel;

    PlatformDataStoreWriter(SharePlatformDataModel platformDataModel, KeyValueStore settings) {
        this.platformDataModel = platformDataModel;
        this.settings = settings;
    }

    @Override
    public final void run() {
        for (int i = 0; i < this.settings.size(); i++) {
            String key = this.settings.getKeyAt(i);
            String value = this.settings.getValue(key);
            // Pairs with a null key or null value are skipped, so DeviceStore only ever receives
            // complete pairs.
            if (!(key == null || value == null)) {
                DeviceStore.setStringValue(key, value);
            }
        }
    }
}
