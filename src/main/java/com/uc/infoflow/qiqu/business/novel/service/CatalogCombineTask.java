/*
 * Merges a freshly received catalog into the stored catalog of one novel, then reports the outcome
 * to the listeners of NovelCatalogService. Stored items are read from CatalogDatabase. Each one is
 * paired with the remote item whose chapter id matches ignoring any fragment, and the pair is
 * passed to CatalogCacheManager.copyItemFields. The updated stored list is then written back with
 * mergeItems. A null or empty remote list, or a failed query, gives a false result without writing
 * to the database.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogCacheManager;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.catalog.cache.CatalogDatabase;
import com.uc.infoflow.qiqu.business.novel.util.NovelLog;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.log.Log;

import java.util.List;

public final class CatalogCombineTask implements Runnable {
    final NovelCatalogService catalogService;
    final String novelId;
    /**
     * The caller's list; matched entries are removed from it during run, so its contents change.
     */
    final List catalogItems;

    public CatalogCombineTask(NovelCatalogService catalogService, String novelId, List catalogItems) {
        this.catalogService = catalogService;
        this.novelId = novelId;
        this.catalogItems = catalogItems;
    }

    @Override
    public final void run() {
        boolean resutl;
        CatalogCacheManager cacheManager = this.catalogService.catalogCache;
        String novelId = this.novelId;
        List catalogItems = this.catalogItems;
        NovelLog.sdLogD(CatalogCacheManager.TAG, CatalogCacheManager.TAG + "combine catalog content novelId is: " + novelId);
        NovelLog.commit();
        long startTime = System.currentTimeMillis();
        // No remote items means nothing to merge, which is reported as failure code 4 below.
        if (catalogItems == null || catalogItems.size() == 0) {
            resutl = false;
        } else {
            CatalogDatabase database = cacheManager.database;
            List dbList = CatalogDatabase.queryItems(novelId, null);
            if (dbList == null) {
                NovelLog.sdLogD(CatalogCacheManager.TAG, CatalogCacheManager.TAG + "catalogDatabase query is: null ");
                NovelLog.commit();
                resutl = false;
            } else {
                NovelLog.sdLogD(CatalogCacheManager.TAG, CatalogCacheManager.TAG + "catalogDatabase query is: not null ");
                // Each stored item takes at most the first matching remote item, and removing that
                // item keeps it from updating a second stored item.
                for (CatalogItem catalogItem : (List<CatalogItem>) dbList) {
                    if (catalogItem != null) {
                        for (CatalogItem remote : (List<CatalogItem>) catalogItems) {
                            if (NovelUtils.sameUrlIgnoringFragment(remote.chapterId, catalogItem.chapterId)) {
                                CatalogCacheManager.copyItemFields(remote, catalogItem);
                                // Removing from the list being iterated works only because the
                                // break right after leaves the inner loop before its iterator
                                // advances again.
                                catalogItems.remove(remote);
                                break;
                            }
                        }
                    }
                }
                // Only the stored items are written back; remote items that matched no stored
                // chapter stay in catalogItems and are not merged.
                resutl = cacheManager.database.mergeItems(novelId, dbList);
                NovelLog.sdLogD(CatalogCacheManager.TAG, CatalogCacheManager.TAG + "catalogDatabase merger resutl is: " + resutl);
                Log.d(CatalogCacheManager.TAG, "combineCatalogContent, cost:" + (System.currentTimeMillis() - startTime));
                NovelLog.commit();
            }
        }
        NovelLog.sdLogD(this.catalogService.TAG, this.catalogService.TAG + "catalogModel combine resutl is:" + resutl);
        NovelLog.commit();
        // Sends code 0 on success or 4 on failure (to the update and the download), then always
        // code 0 for the novel.
        NovelCatalogService.notifyCatalogUpdateFinish(this.catalogService, resutl ? 0 : 4, this.novelId);
        // The download that brought the package is told the merge's result.
        NovelCatalogService.notifyCatalogMergeFinish(this.catalogService, resutl ? 0 : 4, this.novelId);
        NovelCatalogService.notifyCatalogReaderData(this.catalogService, 0, this.novelId);
    }
}
