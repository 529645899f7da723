package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;

/**
 * Requests a chapter ahead of reading, if it is still worth fetching when the task runs: not
 * cached, showable and not locked for purchase.
 */
final class ChapterPrefetchTask implements Runnable {
    final CatalogController controller;
    final CatalogItem catalogItem;

    ChapterPrefetchTask(CatalogController controller, CatalogItem catalogItem) {
        this.controller = controller;
        this.catalogItem = catalogItem;
    }

    @Override
    public final void run() {
        if (CatalogController.shouldPrefetchChapter(this.controller, this.catalogItem)) {
            this.controller.requestChapter(this.catalogItem, 0, true);
        }
    }
}
