/*
 * Runnable that reports one chapter to the loader's listener with fixed request type 25, no pages,
 * page index 0 and false in the isFirst position, passing fromCache where isLast goes. The
 * listener is called without a null check, so it must be set before this task runs.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;

final class ChapterReceiveTask implements Runnable {
    final CatalogController loader;
    final CatalogItem chapter;
    final boolean fromCache;

    ChapterReceiveTask(CatalogController loader, CatalogItem chapter, boolean fromCache) {
        this.loader = loader;
        this.chapter = chapter;
        this.fromCache = fromCache;
    }

    @Override
    public final void run() {
        this.loader.listener.onChapterReceived(25, this.loader.novelId, this.chapter, null, 0, false, this.fromCache, null, 0);
    }
}
