/*
 * Adapts ThreadManager to the Executor interface by handing each command to ThreadManager.post.
 * The stored dbConfig is never read by execute.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean.store;

import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Executor;

final class ThreadManagerExecutor implements Executor {
    final WeMediaDbConfig dbConfig;

    ThreadManagerExecutor(WeMediaDbConfig dbConfig) {
        this.dbConfig = dbConfig;
    }

    @Override
    public final void execute(Runnable command) {
        ThreadManager.post(0, command);
    }
}
