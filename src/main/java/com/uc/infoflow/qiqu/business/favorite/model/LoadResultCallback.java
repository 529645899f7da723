/*
 * Forwards a load result to the LoadTask's callback. On success only, FavoriteModel then
 * dispatches a data-changed notice for the task's provider.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

final class LoadResultCallback implements FavoriteProviderCallBack.IResultCallback {
    final LoadTask loadTask;

    LoadResultCallback(LoadTask task) {
        this.loadTask = task;
    }

    @Override
    public final void onResult(boolean success, Object data) {
        this.loadTask.callback.onResult(success, data);
        if (success) {
            FavoriteModel.dispatchDataChanged(this.loadTask.provider);
        }
    }
}
