/*
 * Works like SaveTask, but digests the url with mode 0 and reports through a ResultRelayCallback
 * bound to this task, then pings the auto-sync observer.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import com.uc.infoflow.qiqu.business.favorite.TextCodec;

public final class UrlQueryTask implements Runnable {
    final FavoriteModel manager;
    final FavoriteProviderCallBack.IResultCallback callback;
    final String url;

    public UrlQueryTask(FavoriteModel manager, FavoriteProviderCallBack.IResultCallback callback, String url) {
        this.manager = manager;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final void run() {
        ResultRelayCallback relayCallback = new ResultRelayCallback(this);
        // Mode 0 matches isFavoriteUrl, so the same url gives the same digest in both places.
        FavoriteModel.contentManager.removeAndNotify(TextCodec.digestByMode(0, url), relayCallback);
        FavoriteModel.notifyAutoSyncObserver();
    }
}
