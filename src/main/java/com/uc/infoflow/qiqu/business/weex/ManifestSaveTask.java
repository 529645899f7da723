/*
 * Runnable that saves serialized manifest bytes under the given key in UsDataStore, then parses
 * and applies them with applyManifest, passing false so WeexManager also refreshes its apps.
 */
package com.uc.infoflow.qiqu.business.weex;

import com.uc.business.us.UsDataStore;

final class ManifestSaveTask implements Runnable {
    final WeexManifestManager manifestManager;
    final String key;
    final byte[] data;

    ManifestSaveTask(WeexManifestManager weexManifestManager, String key, byte[] data) {
        this.manifestManager = weexManifestManager;
        this.key = key;
        this.data = data;
    }

    @Override
    public final void run() {
        UsDataStore.save(this.key, this.data);
        WeexManifestManager.applyManifest(this.data, false);
    }
}
