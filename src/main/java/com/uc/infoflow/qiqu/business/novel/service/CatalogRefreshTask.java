/*
 * Refreshes one novel's stored catalog and queues a catalog load for it. Catalog info is read
 * through NovelCatalogService, and without it nothing happens. If the cache holds no items for the
 * novel, an older-format catalog is loaded. When that catalog has at least one item and saves
 * successfully, its chapter list is pushed into the cache. The queued load task then carries the
 * info's total count, last chapter id and name, update time and the item count read from
 * CatalogDatabase.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogCacheManager;
import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogData;
import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogLoader;
import com.uc.infoflow.qiqu.business.novel.catalog.cache.CatalogDatabase;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelCatalogInfo;

final class CatalogRefreshTask implements Runnable {
    final NovelCatalogService catalogService;
    final String novelId;

    CatalogRefreshTask(NovelCatalogService service, String s) {
        catalogService = service;
        novelId = s;
    }

    @Override
    public final void run() {
        NovelCatalogInfo catalogInfo = NovelCatalogService.getCatalogInfo(catalogService, novelId);
        if (catalogInfo != null) {
            CatalogCacheManager cacheManager = catalogService.catalogCache;
            // The older catalog is only migrated when the cache has no items for this novel, so an
            // existing cache is left as it is.
            if (!CatalogCacheManager.hasCatalogItems(novelId)) {
                NovelCatalogData catalogData = NovelCatalogService.loadOldV2Catalog(novelId);
                if (catalogData != null && catalogData.getItemCount() > 0) {
                    CatalogCacheManager cacheManagerRef = catalogService.catalogCache;
                    if (CatalogCacheManager.saveCatalog(catalogData)) {
                        catalogService.catalogCache.refreshCatalog(novelId, catalogData.chapterList);
                    }
                }
            }
            NovelCatalogService catalogService = this.catalogService;
            int itemCount = CatalogDatabase.countItems(novelId);
            // The total count travels as text: 120 becomes "120". The item count is read after the
            // migration step has run.
            catalogService.catalogLoader.addTask(NovelCatalogLoader.createTask(novelId, 5, 1, String.valueOf(catalogInfo.totalCount), catalogInfo.lastChapterId, catalogInfo.chapterName, catalogInfo.lastUpdateTime, itemCount), 5);
        }
    }
}
