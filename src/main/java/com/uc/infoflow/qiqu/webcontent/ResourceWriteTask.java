package com.uc.infoflow.qiqu.webcontent;

import com.uc.business.us.UsDataStore;

/**
 * Writes downloaded bytes to UsDataStore for the URL, off the calling thread.
 */
final class ResourceWriteTask implements Runnable {
    final byte[] data;
    final TitleRegistry owner;
    final String url;

    ResourceWriteTask(TitleRegistry titleRegistry, String url, byte[] data) {
        this.owner = titleRegistry;
        this.url = url;
        this.data = data;
    }

    public final void run() {
        UsDataStore.saveData(this.url, this.data);
    }
}
