/*
 * Applies a catalog result to a CatalogController on run. A non-null item replaces the current
 * chapter data, clears the cache and reports 0 chapters to the listener. With null, the current
 * data is kept and its total count is reported. onCatalogUpdated then runs in either case.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;

final class CatalogApplyTask implements Runnable {
    final CatalogController catalogController;
    final CatalogItem catalogData;

    CatalogApplyTask(CatalogController controller, CatalogItem catalogItem) {
        catalogController = controller;
        catalogData = catalogItem;
    }

    @Override
    public final void run() {
        int chapterCount;
        if (catalogData != null) {
            catalogController.currentChapter = catalogData;
            catalogController.catalogCache.clear();
            chapterCount = 0;
        } else {
            // With no new data, a current chapter whose totalCount is 120 reports 120, and no
            // current chapter at all reports 0.
            chapterCount = catalogController.currentChapter != null ? catalogController.currentChapter.totalCount : 0;
        }
        if (catalogController.listener != null) {
            catalogController.listener.onNotifyRefreshChapters(chapterCount);
        }
        catalogController.onCatalogUpdated();
        // The catalog counts as ready only after the listener and the UI refresh have run.
        catalogController.catalogReady = true;
    }
}
