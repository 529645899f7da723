/*
 * Asks the content manager to reload on the work thread, unless it is already loading, with this
 * task's callback wrapped in a ResultForwardCallback.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

import com.uc.util.base.thread.ThreadManager;

public final class ManagerInitTask2 implements Runnable {
    final FavoriteModel manager;
    final FavoriteProviderCallBack.IResultCallback callback;

    public ManagerInitTask2(FavoriteModel manager, FavoriteProviderCallBack.IResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ResultForwardCallback resultCallback = new ResultForwardCallback(this);
        // A null contentManager makes the loading check throw NullPointerException.
        FavoriteContentManager contentManager = FavoriteModel.contentManager;
        // While loading is set, nothing is posted and this task never triggers its callback.
        if (!contentManager.loading) {
            ThreadManager.post(ThreadManager.THREAD_WORK, new ReloadCallbackTask(contentManager, resultCallback));
        }
    }
}
