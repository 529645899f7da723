/*
 * An Executor adapter that hands every runnable to ThreadManager.post with the argument 2.
 * SubscribeDatabase supplies it to DatabaseHelper.
 */
package com.uc.infoflow.qiqu.business.audios.subscribe;

import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Executor;

final class PostTypeTwoExecutor implements Executor {

    final SubscribeDatabase owner;

    PostTypeTwoExecutor(SubscribeDatabase subscribedatabase) {
        owner = subscribedatabase;
    }

    @Override
    public final void execute(Runnable runnable) {
        ThreadManager.post(2, runnable);
    }
}
