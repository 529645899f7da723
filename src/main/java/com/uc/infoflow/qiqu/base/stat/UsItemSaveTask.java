package com.uc.infoflow.qiqu.base.stat;

import com.uc.business.us.UsDataStore;

/**
 * Stores the other-app config item that the US server sent, off the calling thread, so that
 * OtherAppConfigManager finds it at the next start.
 */
final class UsItemSaveTask implements Runnable {
    final OtherAppConfigManager manager;
    final String key;
    final byte[] data;

    UsItemSaveTask(OtherAppConfigManager manager, String key, byte[] data) {
        this.manager = manager;
        this.key = key;
        this.data = data;
    }

    @Override
    public final void run() {
        UsDataStore.saveData(this.key, this.data);
    }
}
