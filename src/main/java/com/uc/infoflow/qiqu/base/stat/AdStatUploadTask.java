/*
 * Wraps a UsDataStore.save of a byte payload under a key in a Runnable, so the write can run on
 * another thread.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.business.us.UsDataStore;

final class AdStatUploadTask implements Runnable {
    final OtherAppConfigManager manager;
    final String key;
    final byte[] data;

    AdStatUploadTask(OtherAppConfigManager otherAppConfigManager, String key, byte[] data) {
        this.manager = otherAppConfigManager;
        this.key = key;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        UsDataStore.save(this.key, this.data);
    }
}
