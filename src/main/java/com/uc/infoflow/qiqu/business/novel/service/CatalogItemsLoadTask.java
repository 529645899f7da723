/*
 * Runnable that tells the service's download-catalog listener that loading catalog items for a
 * novel has finished with the given request type. It does nothing when that listener is null at
 * run time.
 */
package com.uc.infoflow.qiqu.business.novel.service;

final class CatalogItemsLoadTask implements Runnable {
    final NovelCatalogService catalogService;
    final int requestType;
    final String novelId;

    CatalogItemsLoadTask(NovelCatalogService service, int requestType, String novelId) {
        this.catalogService = service;
        this.requestType = requestType;
        this.novelId = novelId;
    }

    @Override
    public final void run() {
        if (this.catalogService.downloadCatalogListener != null) {
            this.catalogService.downloadCatalogListener.onCatalogItemsLoadFinish(this.requestType, this.novelId);
        }
    }
}
