/*
 * Runnable that writes a batch of catalog items for one novel into the cache database. When the
 * database reports that the write succeeded, it notifies the service's reader listeners that
 * catalog data changed.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogCacheManager;

import java.util.List;

public final class CatalogAppendTask implements Runnable {
    final NovelCatalogService catalogService;
    final String novelId;
    final List items;

    public CatalogAppendTask(NovelCatalogService service, String novelId, List items) {
        this.catalogService = service;
        this.novelId = novelId;
        this.items = items;
    }

    @Override
    public final void run() {
        CatalogCacheManager cache = this.catalogService.catalogCache;
        // Short-circuits, so a null or empty list never reaches the database and counts as no
        // update. The boolean returned by updateItems alone decides whether the notification below
        // is sent.
        boolean updateItems = this.items != null && this.items.size() != 0
                && cache.database.updateItems(this.novelId, this.items);
        if (updateItems) {
            NovelCatalogService.notifyCatalogReaderData(this.catalogService, 0, this.novelId);
        }
    }
}
