package com.uc.infoflow.qiqu.webcontent;

import com.uc.business.us.UsResourceStore;

/**
 * Hands a URL to UsResourceStore off the calling thread; the owner is kept but unused in run.
 */
final class UrlJsTask implements Runnable {
    final TitleRegistry owner;
    final String url;

    UrlJsTask(TitleRegistry titleRegistry, String url) {
        this.owner = titleRegistry;
        this.url = url;
    }

    public final void run() {
        UsResourceStore.processUrl(this.url);
    }
}
