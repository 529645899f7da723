/*
 * Runs a scheduled task. It first drops its pendingTasks entry so that a later cancel finds
 * nothing, and it logs any Throwable so the error does not escape the handler's dispatch. A
 * non-null callback goes to the main handler when replyOnCaller is set or the stored looper is
 * main, and otherwise to a new Handler on that looper.
 */
package com.uc.channelsdk.base.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.uc.channelsdk.base.BaseConfig;

/**
 * 任务包装类
 */

final class TaskWrapper implements Runnable {

    final Runnable runnable;

    final Runnable callback;

    final boolean replyOnCaller;

    final Looper looper;

    TaskWrapper(Runnable task, Looper looper) {
        runnable = task;
        callback = null;
        replyOnCaller = false;
        this.looper = looper;
    }

    @Override
    public final void run() {
        // The entry is keyed by the caller's runnable, not by this wrapper, and it is removed
        // before the task runs.
        synchronized (TaskScheduler.pendingTasks) {
            TaskScheduler.pendingTasks.remove(runnable);
        }
        try {
            runnable.run();

        } catch (Throwable e) {
            boolean debug = BaseConfig.debug;
            Log.e("TaskWrapper", "task threw", e);
        }
        if (callback != null) {
            if (replyOnCaller || looper == TaskScheduler.mainHandler.getLooper()) {
                TaskScheduler.mainHandler.post(callback);
            } else {
                new Handler(looper).post(callback);
            }
        }
    }

}
