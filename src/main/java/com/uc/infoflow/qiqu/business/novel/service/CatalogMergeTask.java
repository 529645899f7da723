/*
 * Passes a catalog merge result and novel id to the service's download-catalog listener, and does
 * nothing when no listener is registered.
 */
package com.uc.infoflow.qiqu.business.novel.service;

final class CatalogMergeTask implements Runnable {
    final String              novelId;
    final NovelCatalogService catalogService;
    final int                 mergeResult;

    CatalogMergeTask(NovelCatalogService novelCatalogService, int mergeResult, String novelId) {
        this.catalogService = novelCatalogService;
        this.mergeResult = mergeResult;
        this.novelId = novelId;
    }

    @Override
    public final void run() {
        if (this.catalogService.downloadCatalogListener != null) {
            this.catalogService.downloadCatalogListener.onCatalogMergeContentFinish(this.mergeResult, this.novelId);
        }
    }
}
