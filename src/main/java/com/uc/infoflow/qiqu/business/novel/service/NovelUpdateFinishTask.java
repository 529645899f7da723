/*
 * Forwards an update-finish code and novel id to the updateRequestListener of NovelCatalogService,
 * which is read when run executes; nothing happens if it is null.
 */
package com.uc.infoflow.qiqu.business.novel.service;

final class NovelUpdateFinishTask implements Runnable {
    final NovelCatalogService catalogService;
    final int code;
    final String novelId;

    NovelUpdateFinishTask(NovelCatalogService catalogService, int code, String novelId) {
        this.catalogService = catalogService;
        this.code = code;
        this.novelId = novelId;
    }

    @Override
    public final void run() {
        if (this.catalogService.updateRequestListener != null) {
            this.catalogService.updateRequestListener.onNovelUpdateFinish(this.code, this.novelId);
        }
    }
}
