/*
 * Tells each non-null update listener in the owning CatalogPrefetchTask's update service that an
 * update finished, passing the owner's flag and novel id along with this task's update type.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import java.util.List;

final class QueryTask implements Runnable {
    final CatalogPrefetchTask owner;
    final int updateType;

    QueryTask(CatalogPrefetchTask catalogPrefetchTask, int i) {
        this.owner = catalogPrefetchTask;
        this.updateType = i;
    }

    @Override
    public final void run() {
        // The collection is cast to a listener list and iterated directly; null entries are
        // skipped.
        for (NovelUpdateService.INovelServiceUpdateListener iNovelServiceUpdateListener : (List<NovelUpdateService.INovelServiceUpdateListener>) this.owner.updateService.novelIdsToUpdate) {
            if (iNovelServiceUpdateListener != null) {
                iNovelServiceUpdateListener.onNovelUpdateFinish(this.owner.flag, this.owner.novelId, this.updateType);
            }
        }
    }
}
