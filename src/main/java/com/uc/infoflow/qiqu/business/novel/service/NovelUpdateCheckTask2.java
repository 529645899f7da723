/*
 * Reads the service's cached catalog item for a novel and, when it exists but its chapter id is
 * empty, asks the update service to update that novel with a false flag.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;

public final class NovelUpdateCheckTask2 implements Runnable {
    final NovelCatalogService catalogService;
    final String novelId;

    public NovelUpdateCheckTask2(NovelCatalogService catalogService, String id) {
        this.catalogService = catalogService;
        this.novelId = id;
    }

    @Override
    public final void run() {
        CatalogItem cachedItem = this.catalogService.getCachedCatalogItem(this.novelId);
        if (cachedItem != null && StringUtils.isEmpty(cachedItem.chapterId)) {
            this.catalogService.callback.getNovelUpdateService().updateNovel(this.novelId, false);
        }
    }
}
