/*
 * Rebuilds the in-flight set's pending URL list from the fav ids now stored in the favorite
 * database, and runs as a posted task. The database is read before any lock is taken. Only the
 * clear and refill of a non-empty result happen inside the synchronized block.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import com.uc.base.util.string.StringUtils;

import java.util.Iterator;
import java.util.List;

final class ClearPendingTask implements Runnable {
    final FavoriteContentManager.InFlightSet cache;

    ClearPendingTask(FavoriteContentManager.InFlightSet inFlightSet) {
        this.cache = inFlightSet;
    }

    @Override
    public final void run() {
        List queryAllUrls = this.cache.manager.dbHolder.getDatabase().getFavIds();
        // An empty result only clears the pending set and takes no lock.
        if (queryAllUrls.size() <= 0) {
            this.cache.pendingUrls.clear();
        } else {
            // The lock object is this task instance, not the set.
            synchronized (this) {
                this.cache.pendingUrls.clear();
                Iterator it = queryAllUrls.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    // Ids that StringUtils.isEmpty reports are skipped, so only real ids are
                    // marked pending.
                    if (!StringUtils.isEmpty(str)) {
                        this.cache.pendingUrls.add(str);
                    }
                }
            }
        }
    }
}
