/*
 * Runs on the work thread. It hands the mode-1 digest of the key to the content manager's
 * removeAndNotify, with a SaveResultCallback bound to this task, then pings the auto-sync
 * observer.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import com.uc.infoflow.qiqu.business.favorite.TextCodec;

final class SaveTask implements Runnable {
    final FavoriteModel manager;
    final FavoriteProviderCallBack.IResultCallback callback;
    final String key;

    SaveTask(FavoriteModel manager, FavoriteProviderCallBack.IResultCallback callback, String key) {
        this.manager = manager;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final void run() {
        SaveResultCallback resultCallback = new SaveResultCallback(this);
        FavoriteModel.contentManager.removeAndNotify(TextCodec.digestByMode(1, key), resultCallback);
        // The auto-sync observer is notified right after removeAndNotify returns, on this thread,
        // whatever that call did.
        FavoriteModel.notifyAutoSyncObserver();
    }
}
