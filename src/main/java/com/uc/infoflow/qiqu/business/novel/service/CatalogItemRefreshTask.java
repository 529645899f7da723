/*
 * Runnable that reports the end of a single chapter refresh to the service's reader listener. It
 * first sends the refresh outcome for the chapter, then the catalog list, in that order, and it
 * does nothing if no listener is set when it runs.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;

import java.util.List;

final class CatalogItemRefreshTask implements Runnable {
    final NovelCatalogService catalogService;
    final int requestType;
    final String novelId;
    final CatalogItem chapter;
    final boolean success;
    final List items;

    CatalogItemRefreshTask(NovelCatalogService service, int requestType,
            String novelId, CatalogItem chapter, boolean success, List items) {
        this.catalogService = service;
        this.requestType = requestType;
        this.novelId = novelId;
        this.chapter = chapter;
        this.success = success;
        this.items = items;
    }

    @Override
    public final void run() {
        if (this.catalogService.readerDataListener != null) {
            this.catalogService.readerDataListener.onNovelCatalogItemRefreshFinish(this.requestType, this.novelId, this.chapter, this.success);
            // The catalog list is reported with request type 0 and start index 0, not with the
            // requestType used in the call above.
            this.catalogService.readerDataListener.onCatalogReceived(0, this.novelId, 0, this.items);
        }
    }
}
