/*
 * Saves the given sync state as the anchor in the favorite database. The write runs on whatever
 * thread this task is posted to.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

final class SaveAnchorTask implements Runnable {
    final FavoriteContentManager manager;
    final int syncState;

    SaveAnchorTask(FavoriteContentManager favoriteContentManager, int i) {
        this.manager = favoriteContentManager;
        this.syncState = i;
    }

    @Override
    public final void run() {
        this.manager.dbHolder.getDatabase().saveAnchor(syncState);
    }
}
