/*
 * Executor that hands each runnable to ThreadManager.post with thread type 0; AudioBaseRequest
 * installs it as the request executor.
 */
package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Executor;

final class UiThreadExecutor implements Executor {
    final AudioBaseRequest owner;

    UiThreadExecutor(AudioBaseRequest wemediaRequest) {
        owner = wemediaRequest;
    }

    @Override
    public final void execute(Runnable runnable) {
        ThreadManager.post(0, runnable);
    }
}
