/*
 * Runnable that deletes the UsDataStore entry under the given key when it runs, so the deletion
 * can be posted as a task.
 */
package com.uc.infoflow.qiqu.webcontent.adblock;

import com.uc.business.us.UsDataStore;

final class AdblockClearTask implements Runnable {
    final String key;
    final AdBlockRuleManager owner;

    AdblockClearTask(AdBlockRuleManager adblockManager, String key) {
        this.owner = adblockManager;
        this.key = key;
    }

    @Override
    public final void run() {
        UsDataStore.deleteData(this.key);
    }
}
