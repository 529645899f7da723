/*
 * Forwards a result to the ManagerInitTask2's callback when that callback is not null. On success
 * it then dispatches a data-changed event for the task's manager. A failure is forwarded but
 * dispatches nothing.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

final class ResultForwardCallback implements FavoriteProviderCallBack.IResultCallback {
	final ManagerInitTask2 holder;

    ResultForwardCallback(ManagerInitTask2 task) {
        this.holder = task;
    }

    @Override
    public final void onResult(boolean success, Object result) {
        if (holder.callback != null) {
            holder.callback.onResult(success, result);
        }
        if (success) {
            FavoriteModel.dispatchDataChanged(holder.manager);
        }
    }
}
