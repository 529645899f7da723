/*
 * Worker loop that runs NovelCatalogLoader's queued requests one at a time, stopping when the
 * queue is empty or the stop condition below holds.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import com.uc.base.system.config.FeatureSwitch;
import com.uc.infoflow.qiqu.business.novel.controllers.NovelActivityTracker;

final class CatalogLoaderRunnable implements Runnable {
    final NovelCatalogLoader loader;

    CatalogLoaderRunnable(NovelCatalogLoader novelCatalogLoader) {
        this.loader = novelCatalogLoader;
    }

    @Override
    public final void run() {
        NovelCatalogLoader novelCatalogLoader = this.loader;
        while (true) {
            // Keep working while the switch is on or within three minutes of the last activity.
            if (!FeatureSwitch.enabled && System.currentTimeMillis() - NovelActivityTracker.lastActiveTime > 180000) {
                break;
            }
            synchronized (novelCatalogLoader) {
                if (novelCatalogLoader.tasks.isEmpty()) {
                    break;
                }
                // Only the head is read under the lock; the load itself runs outside it, so other
                // threads can queue tasks while a request is in flight.
                novelCatalogLoader.pendingTask = (CatalogRequest) novelCatalogLoader.tasks.get(0);
            }
            if (novelCatalogLoader.pendingTask != null) {
                novelCatalogLoader.pendingTask.startLoad(novelCatalogLoader.listener);
            }
            synchronized (novelCatalogLoader) {
                // Removing by object rather than by index still drops the request just run if the
                // list changed meanwhile; a null entry is skipped above and removed here.
                novelCatalogLoader.tasks.remove(novelCatalogLoader.pendingTask);
            }
        }
    }
}
