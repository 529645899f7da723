/*
 * Runnable that requests chapters ahead of the current one. With pendingIndex p it checks chapter
 * orders current+2 through current+p and requests each one that shouldPrefetchChapter accepts. For
 * example, at order 10 with p = 4 it checks orders 12, 13 and 14, and with p of 1 or less it
 * checks nothing.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;

final class PrefetchTask implements Runnable {
    final CatalogController loader;

    PrefetchTask(CatalogController loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (this.loader.catalogService != null && this.loader.currentChapter != null) {
            int i = this.loader.currentChapter.chapterOrder;
            for (int i2 = 0; i2 < this.loader.pendingIndex - 1; i2++) {
                // Order current+1 is skipped by the offset of 2.
                CatalogItem catalogItem = this.loader.getCatalogItem(i + 2 + i2);
                if (CatalogController.shouldPrefetchChapter(this.loader, catalogItem)) {
                    this.loader.requestChapter(catalogItem, 0, true);
                }
            }
        }
    }
}
