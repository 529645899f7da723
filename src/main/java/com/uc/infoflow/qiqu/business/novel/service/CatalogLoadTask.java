package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogCacheManager;
import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogData;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.util.NovelLog;
import com.uc.util.base.thread.ThreadManager;

final class CatalogLoadTask implements Runnable {
    final String              novelId;
    final NovelCatalogService catalogService;
    final int                 loadType;

    CatalogLoadTask(NovelCatalogService novelCatalogService, String novelId, int type) {
        this.catalogService = novelCatalogService;
        this.novelId = novelId;
        this.loadType = type;
    }

    @Override
    public final void run() {
        // Without a local catalog, fetched data is saved only if it has items and is valid.
        // Existence is re-checked only after a successful save.
        boolean exists = CatalogCacheManager.existsLocally(this.novelId);
        if (!exists) {
            NovelCatalogData catalogData = NovelCatalogService.getCatalogData(this.novelId);
            if (!(catalogData == null || catalogData.getItemCount() <= 0)) {
                if (CatalogCacheManager.isValid(catalogData) && this.catalogService.catalogCache.saveChapterList(this.novelId, catalogData.chapterList)) {
                    exists = CatalogCacheManager.existsLocally(this.novelId);
                }
            }
        }
        NovelLog.sdLogD("novel_catalog", "loadCatalog id : " + this.novelId + " localExist : " + exists + " type : " + this.loadType);
        NovelLog.commit();
        if (exists) {
            // With a local catalog, types 1, 2, 3 and 6 report code 0 to their handler, and 17
            // starts an update check. Any other type does nothing.
            switch (this.loadType) {
                case 1:
                    NovelCatalogService.onLocalCatalogReady(this.catalogService, 0, this.novelId);
                    return;
                case 2:
                    NovelCatalogService.onLocalCatalogMerged(this.catalogService, 0, this.novelId);
                    return;
                case 3:
                    NovelCatalogService.onLocalCatalogRefreshed(this.catalogService, 0, this.novelId);
                    return;
                case 6:
                    NovelCatalogService.onLocalCatalogAppended(this.catalogService, 0, this.novelId);
                    return;
                case 17:
                    ThreadManager.execute(new NovelUpdateCheckTask(this.catalogService.callback.getNovelUpdateService(), this.novelId));
                    return;
                default:
                    return;
            }
        }
        // Reached only when no local catalog exists. Every loadType, including unlisted ones, goes
        // to the loader.
        this.catalogService.catalogLoader.requestCatalog(this.novelId, this.loadType);
        NovelModel.getInstance().getNovelInfo(this.novelId);
    }
}
