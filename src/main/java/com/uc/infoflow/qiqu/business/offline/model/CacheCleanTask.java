/*
 * Runnable that empties the loader's offline page, ajax and header disc caches.
 * WebContentOfflineLoader.trimCaches posts it to the work thread, so the eviction runs off the
 * caller's thread.
 */
package com.uc.infoflow.qiqu.business.offline.model;

final class CacheCleanTask implements Runnable {
    final WebContentOfflineLoader loader;

    CacheCleanTask(WebContentOfflineLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        this.loader.offlineCache.evictAll();
        this.loader.ajaxCache.evictAll();
        this.loader.headerCache.evictAll();
    }
}
