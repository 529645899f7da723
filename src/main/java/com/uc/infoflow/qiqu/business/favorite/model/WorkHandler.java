/*
 * Runs manager requests on the looper it is given. Message 0 loads every favorite from the
 * database, drops items of kind 2, and passes the list to FavoriteContentManager.notifySuccess.
 * That call also gets the callback carried in message.obj.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

final class WorkHandler extends Handler {
    final FavoriteContentManager manager;

    WorkHandler(FavoriteContentManager favoriteContentManager, Looper looper) {
        super(looper);
        this.manager = favoriteContentManager;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            int i = message.getData().getInt("count");
            String string = message.getData().getString("parent_id");
            // obj must hold an IResultCallback, or the cast throws.
            FavoriteProviderCallBack.IResultCallback iResultCallback = (FavoriteProviderCallBack.IResultCallback) message.obj;
            List toFavoriteItems = DbCursorUtils.toFavoriteItems(manager.dbHolder.getDatabase().getAllFavorites());
            FavoriteContentManager.notifySuccess(manager, toFavoriteItems, iResultCallback);
            return;
        // Any other message code is ignored.
        default:
            return;
        }
    }
}
