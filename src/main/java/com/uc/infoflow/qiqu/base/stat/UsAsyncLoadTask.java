/*
 * Clears the stored data item named by key. OtherAppConfigManager posts it on a thread when a
 * change arrives with the clear checksum.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.business.us.UsDataStore;

final class UsAsyncLoadTask implements Runnable {
    final OtherAppConfigManager manager;
    final String key;

    UsAsyncLoadTask(OtherAppConfigManager otherAppConfigManager, String key) {
        this.manager = otherAppConfigManager;
        this.key = key;
    }

    @Override
    public final void run() {
        UsDataStore.clearData(this.key);
    }
}
