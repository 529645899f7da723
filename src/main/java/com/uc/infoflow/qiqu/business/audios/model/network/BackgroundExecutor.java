/*
 * Executor that hands each runnable to ThreadManager.post with thread type 2; AudioBaseRequest
 * installs it as the callback executor.
 */
package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Executor;

final class BackgroundExecutor implements Executor {
    final AudioBaseRequest owner;

    BackgroundExecutor(AudioBaseRequest wemediaRequest) {
        owner = wemediaRequest;
    }

    @Override
    public final void execute(Runnable runnable) {
        ThreadManager.post(2, runnable);
    }
}
