package com.uc.infoflow.qiqu.business.favorite.model;

/**
 * Wraps reloadAndNotify so it runs on whatever thread this task is posted to, with the given
 * callback.
 */
final class ReloadCallbackTask implements Runnable {
    final FavoriteContentManager manager;
    final FavoriteProviderCallBack.IResultCallback callback;

    ReloadCallbackTask(FavoriteContentManager favoriteContentManager, FavoriteProviderCallBack.IResultCallback iResultCallback) {
        this.manager = favoriteContentManager;
        this.callback = iResultCallback;
    }

    @Override
    public final void run() {
        FavoriteContentManager.reloadAndNotify(manager, callback);
    }
}
