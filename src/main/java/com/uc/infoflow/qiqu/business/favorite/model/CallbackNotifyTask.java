/*
 * Packs a success flag and a result object for a result callback, so the outcome can be delivered
 * by posting this Runnable to any thread.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

final class CallbackNotifyTask implements Runnable {
    final FavoriteContentManager contentManager;
    final FavoriteProviderCallBack.IResultCallback callback;
    final boolean success;
    final Object data;

    CallbackNotifyTask(FavoriteContentManager manager, FavoriteProviderCallBack.IResultCallback callback, boolean success, Object data) {
        contentManager = manager;
        this.callback = callback;
        this.success = success;
        this.data = data;
    }

    @Override
    public final void run() {
        // A null callback turns the task into a no-op, so callers that don't need a result may
        // pass null.
        if (callback != null) {
            callback.onResult(success, data);
        }
    }
}
