/*
 * Installs a DataCallback on the shared FavoriteModel.contentManager. As a Runnable, the
 * assignment happens on whichever thread executes it.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

public final class SetDataCallbackTask implements Runnable {

	final FavoriteModel provider;
	final FavoriteContentManager.DataCallback callback;

	public SetDataCallbackTask(FavoriteModel favoriteModel,FavoriteContentManager.DataCallback dataCallback) {
		this.provider = favoriteModel;
		this.callback = dataCallback;
	}

	@Override
	public final void run() {
		FavoriteModel.contentManager.dataCallback = this.callback;
	}
}
