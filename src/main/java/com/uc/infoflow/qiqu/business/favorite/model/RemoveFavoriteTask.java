/*
 * Deletes the stored favorite for one key through the database holder of the in-flight set's
 * manager. LoadTask posts it to the work thread when it finds a key already marked completed.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

final class RemoveFavoriteTask implements Runnable {
    final FavoriteContentManager.InFlightSet cache;
    final String url;

    RemoveFavoriteTask(FavoriteContentManager.InFlightSet inFlightSet, String str) {
        this.cache = inFlightSet;
        this.url = str;
    }

    @Override
    public final void run() {
        this.cache.manager.dbHolder.deleteFavorite(url);
    }
}
