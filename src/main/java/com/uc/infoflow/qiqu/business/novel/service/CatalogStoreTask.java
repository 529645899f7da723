/*
 * Saves a catalog tag for a book. The database helper is first prepared for the novel id, then
 * CatalogDatabase stores the tag under the book key. The two keys are separate, so novelId selects
 * what is prepared while bookKey selects where the tag is written.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogCacheManager;
import com.uc.infoflow.qiqu.business.novel.catalog.cache.CatalogDatabase;
import com.uc.infoflow.qiqu.business.novel.catalog.db.CatalogDbHelper;

public final class CatalogStoreTask implements Runnable {
    final NovelCatalogService catalogService;
    final String novelId;
    final String bookKey;
    final String catalogTag;

    public CatalogStoreTask(NovelCatalogService catalogService, String novelId, String bookKey, String catalogTag) {
        this.catalogService = catalogService;
        this.novelId = novelId;
        this.bookKey = bookKey;
        this.catalogTag = catalogTag;
    }

    @Override
    public final void run() {
        CatalogCacheManager cacheManager = this.catalogService.catalogCache;
        String novelId = this.novelId;
        String bookKey = this.bookKey;
        String catalogTag = this.catalogTag;
        System.currentTimeMillis();
        // prepare runs before the tag is saved, and the two database calls keep that order.
        CatalogDbHelper.prepare(novelId);
        CatalogDatabase database = cacheManager.database;
        CatalogDatabase.saveCatalogTag(bookKey, catalogTag);
    }
}
