/*
 * Adapts ThreadManager to the Executor interface: execute hands each runnable to
 * ThreadManager.post with 2 as the first argument, and the constructor keeps the given owner in a
 * field.
 */
package com.uc.infoflow.qiqu.business.audios.model.db;

import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Executor;

final class ThreadPostExecutorLevel2 implements Executor {
    final AudioModelOwner owner;

    ThreadPostExecutorLevel2(AudioModelOwner audioModelOwner) {
        this.owner = audioModelOwner;
    }

    @Override
    public final void execute(Runnable runnable) {
        ThreadManager.post(2, runnable);
    }
}
