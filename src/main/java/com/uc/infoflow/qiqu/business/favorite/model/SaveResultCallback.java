/*
 * Forwards a save result to the SaveTask's callback when one is set. Then, only on success,
 * FavoriteModel dispatches a data-changed notice for the task's manager.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

final class SaveResultCallback implements FavoriteProviderCallBack.IResultCallback {
    final SaveTask saveTask;

    SaveResultCallback(SaveTask task) {
        this.saveTask = task;
    }

    @Override
    public final void onResult(boolean success, Object data) {
        if (this.saveTask.callback != null) {
            this.saveTask.callback.onResult(success, data);
        }

        if (success) {
            FavoriteModel.dispatchDataChanged(this.saveTask.manager);
        }
    }
}
