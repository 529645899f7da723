/*
 * Runnable that saves its byte array into UsDataStore when it runs. The string stored in the url
 * field is the storage key.
 */
package com.uc.infoflow.qiqu.webcontent.adblock;

import com.uc.business.us.UsDataStore;

final class AdblockWriteTask implements Runnable {
    final byte[] data;
    final String url;
    final AdBlockRuleManager owner;

    AdblockWriteTask(AdBlockRuleManager adblockManager, String url, byte[] bytes) {
        this.owner = adblockManager;
        this.url = url;
        this.data = bytes;
    }

    @Override
    public final void run() {
        UsDataStore.saveData(this.url, this.data);
    }
}
