/*
 * Background step that makes sure a novel's catalog exists locally and then reports it. When the
 * catalog cache has no items, it tries an older stored catalog, saves it through
 * CatalogCacheManager and refreshes the service's catalog cache, then checks again. With a local
 * catalog, loadType picks which NovelCatalogService notification runs, or for 17 starts an update
 * check; without one, the catalog loader is asked to fetch it with the same type.
 */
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
        boolean exists = CatalogCacheManager.hasCatalogItems(this.novelId);
        if (!exists) {
            NovelCatalogData catalogData = NovelCatalogService.loadOldV2Catalog(this.novelId);
            if (!(catalogData == null || catalogData.getItemCount() <= 0)) {
                // The existence check is repeated only when both the save and the cache refresh
                // succeed.
                if (CatalogCacheManager.saveCatalog(catalogData) && this.catalogService.catalogCache.refreshCatalog(this.novelId, catalogData.chapterList)) {
                    exists = CatalogCacheManager.hasCatalogItems(this.novelId);
                }
            }
        }
        NovelLog.sdLogD("novel_catalog", "loadCatalog id : " + this.novelId + " localExist : " + exists + " type : " + this.loadType);
        NovelLog.commit();
        if (exists) {
            // Types other than 1, 2, 3, 6 and 17 end here with no notification.
            switch (this.loadType) {
                case 1:
                    NovelCatalogService.notifyCatalogReceived(this.catalogService, 0, this.novelId);
                    return;
                case 2:
                    NovelCatalogService.notifyCatalogLoadFinish(this.catalogService, 0, this.novelId);
                    return;
                case 3:
                    NovelCatalogService.notifyCatalogReaderData(this.catalogService, 0, this.novelId);
                    return;
                case 6:
                    NovelCatalogService.notifyCatalogMergeFinish(this.catalogService, 0, this.novelId);
                    return;
                case 17:
                    ThreadManager.execute(new NovelUpdateCheckTask(this.catalogService.callback.getNovelUpdateService(), this.novelId));
                    return;
                default:
                    return;
            }
        }
        // Reached only when no local catalog exists after the fallback.
        this.catalogService.catalogLoader.loadCatalog(this.novelId, this.loadType);
        NovelModel.getInstance().getNovelInfo(this.novelId);
    }
}
