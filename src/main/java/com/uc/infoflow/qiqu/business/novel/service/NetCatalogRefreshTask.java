/*
 * Runnable that reports the result of a network catalog refresh. It logs the result code and
 * chapter count, then gives the catalog-load listener the chapters wrapped with the novel's
 * catalog URL, and then gives the reader listener the separate items list. Each listener is
 * skipped on its own when it is missing.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItemsResult;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogResult;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelLog;

import java.util.List;

final class NetCatalogRefreshTask implements Runnable {
    final NovelCatalogService catalogService;
    final int resultCode;
    /**
     * result.data is read as a List of chapters. The result itself must be non-null, because the
     * log line reads it before any listener check.
     */
    final CatalogResult result;
    final String novelId;
    final long timestamp;
    final int requestType;
    final List items;

    NetCatalogRefreshTask(NovelCatalogService service, int resultCode,
            CatalogResult result, String novelId, long timestamp, int requestType, List items) {
        this.catalogService = service;
        this.resultCode = resultCode;
        this.result = result;
        this.novelId = novelId;
        this.timestamp = timestamp;
        this.requestType = requestType;
        this.items = items;
    }

    @Override
    public final void run() {
        StringBuilder append = new StringBuilder("onRefreshNetCatalogReceived code : ").append(this.resultCode).append(" size : ");
        // Logs the list size, or the word null when data is null; for example, code 0 with 35
        // chapters logs "code : 0 size : 35".
        NovelLog.sdLogD("novel_catalog", append.append(this.result.data == null ? "null" : Integer.valueOf(((List) this.result.data).size())).toString());
        NovelLog.commit();
        if (this.catalogService.catalogLoadDataListener != null) {
            CatalogItemsResult catalogItemsResult = new CatalogItemsResult();
            catalogItemsResult.chapters = (List) this.result.data;
            NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(this.novelId);
            if (novelInfo != null) {
                // bookId stays unset when the novel is not in NovelModel, and the chapters are
                // still delivered.
                catalogItemsResult.bookId = novelInfo.catalogUrl;
            }
            this.catalogService.catalogLoadDataListener.onCatalogItemsLoadFinish(this.resultCode, this.novelId, catalogItemsResult, this.timestamp);
        }
        if (this.catalogService.readerDataListener != null) {
            // The reader listener gets the items field, not result.data, with start index 0 and
            // this task's requestType.
            this.catalogService.readerDataListener.onCatalogReceived(this.requestType, this.novelId, 0, this.items);
        }
    }
}
