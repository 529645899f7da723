package com.uc.infoflow.qiqu.webcontent;

import com.uc.business.us.UsResourceStore;

/**
 * Writes downloaded bytes to UsResourceStore for the URL, off the calling thread.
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
        UsResourceStore.saveData(this.url, this.data);
    }
}
