/*
 * Runnable that hands a novel's catalog items to the service's reader listener with request type 0
 * and start index 0. It skips the call when no listener is set at run time.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import java.util.List;

final class CatalogReceiveTask implements Runnable {
    final NovelCatalogService catalogService;
    final String novelId;
    final List items;

    CatalogReceiveTask(NovelCatalogService service, String novelId, List items) {
        this.catalogService = service;
        this.novelId = novelId;
        this.items = items;
    }

    @Override
    public final void run() {
        if (this.catalogService.readerDataListener != null) {
            this.catalogService.readerDataListener.onCatalogReceived(0, this.novelId, 0, this.items);
        }
    }
}
