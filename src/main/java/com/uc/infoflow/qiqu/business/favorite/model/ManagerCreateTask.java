/*
 * Puts a new FavoriteContentManager into the static FavoriteModel.contentManager on every run. It
 * creates the shared FavoriteSyncAdapter only when none exists yet.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import com.uc.infoflow.qiqu.business.favorite.cloudsync.FavoriteSyncAdapter;

final class ManagerCreateTask implements Runnable {
    final FavoriteModel provider;

	ManagerCreateTask(FavoriteModel favoriteModel) {
        this.provider = favoriteModel;
	}

    @Override
    public final void run() {
        FavoriteModel.contentManager = new FavoriteContentManager();
        // Repeated runs replace the manager but keep the first sync adapter.
        if (FavoriteModel.autoSyncService == null) {
            FavoriteModel.autoSyncService = new FavoriteSyncAdapter();
        }
    }
}
