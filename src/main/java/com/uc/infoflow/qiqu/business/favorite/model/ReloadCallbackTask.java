package com.uc.infoflow.qiqu.business.favorite.model;

/**
 * Reloads the favorites' missing articles (FavoriteContentManager.requestMissingArticles) on
 * whatever thread this task is posted to, with the given callback.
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
        // Loading until the missing articles are all merged (requestMissingArticles clears it).
        manager.loading = true;
        FavoriteContentManager.requestMissingArticles(manager, callback);
    }
}
