/*
 * Relays a result to the UrlQueryTask's callback, which is called without a null check, so it must
 * be set. On success it then dispatches a data-changed event for that task's manager.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

final class ResultRelayCallback implements FavoriteProviderCallBack.IResultCallback {
	final UrlQueryTask holder;

    ResultRelayCallback(UrlQueryTask task) {
        this.holder = task;
    }

    @Override
    public final void onResult(boolean success, Object result) {
        holder.callback.onResult(success, result);
        if (success) {
            FavoriteModel.dispatchDataChanged(holder.manager);
        }
    }
}
