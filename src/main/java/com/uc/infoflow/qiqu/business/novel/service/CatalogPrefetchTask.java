/*
 * Counts the catalog items stored for a novel on the thread running this task, then posts that
 * count to the main handler inside a QueryTask that also carries this task.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.cache.CatalogDatabase;

final class CatalogPrefetchTask implements Runnable {
    final NovelUpdateService updateService;
    final String novelId;
    final int flag;

    CatalogPrefetchTask(NovelUpdateService updateService, String novelId, int flag) {
        this.updateService = updateService;
        this.novelId = novelId;
        this.flag = flag;
    }

    @Override
    public final void run() {
        this.updateService.callback.getNovelCatalogService();
        // countItems is a static call on CatalogDatabase keyed only by the novel id.
        int count = CatalogDatabase.countItems(this.novelId);
        BaseNovelService.mainHandler.post(new QueryTask(this, count));
    }
}
