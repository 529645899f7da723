package com.uc.infoflow.qiqu.webcontent;

import com.uc.business.us.UsDataStore;

/**
 * Drops the stored item (version 00000000 clears it) from UsDataStore off the calling thread; the owner is kept but unused in run.
 */
final class UrlJsTask implements Runnable {
    final TitleRegistry owner;
    final String url;

    UrlJsTask(TitleRegistry titleRegistry, String url) {
        this.owner = titleRegistry;
        this.url = url;
    }

    public final void run() {
        UsDataStore.deleteData(this.url);
    }
}
