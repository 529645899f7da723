/*
 * Starts a full favorites load by sending a message with what 0 to the shared content manager's
 * work handler. The message carries a null parent_id, Integer.MAX_VALUE as the count and the
 * result callback as obj. The handler on the work thread does the loading, and
 * FavoriteModel.contentManager must be set before this runs.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import android.os.Message;

public final class FavoriteLoadTask implements Runnable {

    final FavoriteModel provider;
    final FavoriteProviderCallBack.IResultCallback callback;

    public FavoriteLoadTask(FavoriteModel favoriteModel, FavoriteProviderCallBack.IResultCallback resultCallback) {
        this.provider = favoriteModel;
        this.callback = resultCallback;
    }
    
    @Override
    public final void run() {
        FavoriteContentManager manager = FavoriteModel.contentManager;
        FavoriteProviderCallBack.IResultCallback resultCallback = this.callback;
        Message message = Message.obtain();
        message.what = 0;
        message.getData().putString("parent_id", null);
        message.getData().putInt("count",Integer.MAX_VALUE);
        message.obj = resultCallback;
        manager.workHandler.sendMessage(message);
    }
}
