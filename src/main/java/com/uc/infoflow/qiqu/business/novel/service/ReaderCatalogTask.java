/*
 * Runnable that delivers a reader catalog to the reader listener and logs whether it arrived. A
 * null item list is reported with request type 4 instead of the given one, and the log is
 * committed only when a listener exists.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.util.NovelLog;

import java.util.List;

final class ReaderCatalogTask implements Runnable {
    final NovelCatalogService catalogService;
    final List items;
    final String novelId;
    final int startIndex;
    final int requestType;

    ReaderCatalogTask(NovelCatalogService service, List items, String novelId, int startIndex, int requestType) {
        this.catalogService = service;
        this.items = items;
        this.novelId = novelId;
        // Every delivery uses start index 0; the startIndex argument is not stored.
        this.startIndex = 0;
        this.requestType = requestType;
    }

    @Override
    public final void run() {
        if (this.catalogService.readerDataListener != null) {
            if (this.items == null) {
                this.catalogService.readerDataListener.onCatalogReceived(4, this.novelId, this.startIndex, this.items);
                NovelLog.sdLogD("novel_catalog", "onReaderCatalogReceived error");
            } else {
                this.catalogService.readerDataListener.onCatalogReceived(this.requestType, this.novelId, this.startIndex, this.items);
                NovelLog.sdLogD("novel_catalog", "onReaderCatalogReceived ok");
            }
            NovelLog.commit();
        }
    }
}
