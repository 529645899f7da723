/*
 * A posted task that notifies FavoriteModel's data observers. run does not use the stored model.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

final class ManagerInitTask implements Runnable {
    final FavoriteModel provider;

	ManagerInitTask(FavoriteModel favoriteModel) {
        this.provider = favoriteModel;
	}

    @Override
    public final void run() {
        FavoriteModel.notifyDataObservers();
    }
}
