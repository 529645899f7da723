/*
 * Handles the network response of a favorites fetch for a FavoriteContentManager and a result
 * callback. A non-empty list response is passed to an ArticleMergeTask on the work thread,
 * together with this task, which carries both lists and the callback. An error stops the manager's
 * loading state and reports failure with a null result.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.infoflow.qiqu.model.network.framework.ResponseListenerExposed;
import com.uc.util.base.thread.ThreadManager;

import java.util.List;

final class FavoriteFetchTask implements ResponseListenerExposed {
    final FavoriteProviderCallBack.IResultCallback callback;
    final FavoriteContentManager manager;
    final List list;
    final List otherList;

    FavoriteFetchTask(FavoriteContentManager favoriteContentManager, List list, List list2, FavoriteProviderCallBack.IResultCallback iResultCallback) {
        this.manager = favoriteContentManager;
        this.list = list;
        this.otherList = list2;
        this.callback = iResultCallback;
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        // A null or empty list response neither stops loading nor calls the callback.
        if (response.json != null && !((List) response.json).isEmpty()) {
        	ThreadManager.post(ThreadManager.THREAD_WORK, new ArticleMergeTask(this, response));
        }
    }

    @Override
    public final void onErrorResponse(int i, String str) {
        // Loading is stopped before the callback runs, so the callback already sees the manager
        // idle.
        FavoriteContentManager.stopLoading(manager);
        callback.onResult(false, null);
    }
}
