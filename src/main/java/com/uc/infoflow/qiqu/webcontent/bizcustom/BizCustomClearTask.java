/*
 * Runnable that removes the UsDataStore entry for the given key when it runs, so the deletion can
 * be handed to a thread as a task.
 */
package com.uc.infoflow.qiqu.webcontent.bizcustom;

import com.uc.business.us.UsDataStore;

final class BizCustomClearTask implements Runnable {
    final String key;
    final BizCustomListManager owner;

    BizCustomClearTask(BizCustomListManager bizWhiteListManager, String key) {
        this.owner = bizWhiteListManager;
        this.key = key;
    }

    @Override
    public final void run() {
        UsDataStore.deleteData(this.key);
    }
}
