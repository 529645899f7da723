/*
 * Runnable that writes its byte array to UsDataStore under its key when it runs, so a save of list
 * data can be queued as a task instead of done inline.
 */
package com.uc.infoflow.qiqu.webcontent.bizcustom;

import com.uc.business.us.UsDataStore;

final class BizWhiteListSaveTask implements Runnable {
    final byte[] data;
    final String key;
    final BizCustomListManager owner;

    BizWhiteListSaveTask(BizCustomListManager bizWhiteListManager, String key, byte[] bytes) {
        this.owner = bizWhiteListManager;
        this.key = key;
        this.data = bytes;
    }

    @Override
    public final void run() {
        UsDataStore.saveData(this.key, this.data);
    }
}
