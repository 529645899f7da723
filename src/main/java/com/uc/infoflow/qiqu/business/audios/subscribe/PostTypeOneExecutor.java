/*
 * An Executor adapter that hands every runnable to ThreadManager.post with the argument 1.
 * SubscribeDatabase supplies it to DatabaseHelper.
 */
package com.uc.infoflow.qiqu.business.audios.subscribe;

import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Executor;

final class PostTypeOneExecutor implements Executor {

    final SubscribeDatabase owner;

    PostTypeOneExecutor(SubscribeDatabase subscribedatabase) {
        owner = subscribedatabase;
    }

    @Override
    public final void execute(Runnable runnable) {
        ThreadManager.post(1, runnable);
    }
}
