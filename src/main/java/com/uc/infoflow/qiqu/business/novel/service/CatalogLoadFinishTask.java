/*
 * Hands a loaded catalog to the catalog-load listener of NovelCatalogService, wrapped as a
 * CatalogItemsResult, and does nothing when no listener is set at run time.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItemsResult;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogResult;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelLog;

import java.util.List;

final class CatalogLoadFinishTask implements Runnable {
    final NovelCatalogService catalogService;
    final int code;
    final CatalogResult catalog;
    final String novelId;
    final long requestTime;

    CatalogLoadFinishTask(NovelCatalogService catalogService, int code, CatalogResult catalog, String novelId, long requestTime) {
        this.catalogService = catalogService;
        this.code = code;
        this.catalog = catalog;
        this.novelId = novelId;
        this.requestTime = requestTime;
    }

    @Override
    public final void run() {
        if (this.catalogService.catalogLoadDataListener != null) {
            // catalog must be non-null here; its data is treated as a List, and the log shows its
            // size or "null".
            NovelLog.sdLogD("novel_catalog", "onCatalogCatalogReceived code : " + this.code + " size : " + (this.catalog.data == null ? "null" : Integer.valueOf(((List) this.catalog.data).size())));
            NovelLog.commit();
            CatalogItemsResult newCatalog = new CatalogItemsResult();
            newCatalog.chapters = (List) this.catalog.data;
            NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(this.novelId);
            // bookId is filled from the model's NovelInfo only when the novel is known; otherwise
            // it keeps its default.
            if (novelInfo != null) {
                newCatalog.bookId = novelInfo.getNovelId();
            }
            // The code, novel id and request time are passed through unchanged alongside the new
            // result.
            this.catalogService.catalogLoadDataListener.onCatalogItemsLoadFinish(this.code, this.novelId, newCatalog, this.requestTime);
        }
    }
}
