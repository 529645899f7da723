/*
 * Registers the shared sync adapter and content manager with the CloudSyncManager singleton under
 * id 30000.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import com.uc.base.cloudsync.CloudSyncManager;

public final class ProcessorRegisterTask implements Runnable {
    final FavoriteModel provider;
	
	public ProcessorRegisterTask(FavoriteModel favoriteModel) {
        this.provider = favoriteModel;
	}

    @Override
    public final void run() {
    	// The statics are read when run is called, not when the task is built. Whatever they hold
    	// then, null included, is passed on.
    	CloudSyncManager.getInstance().registerProcessor(30000, FavoriteModel.autoSyncService, FavoriteModel.contentManager);
    }
}
