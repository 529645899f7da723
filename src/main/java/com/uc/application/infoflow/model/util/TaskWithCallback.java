/*
 * Wraps a task so that it is removed from ThreadHelper.mRunnableCache before it runs, and any
 * Throwable the task throws is swallowed.
 */
package com.uc.application.infoflow.model.util;

import android.os.Handler;
import android.os.Looper;

final class TaskWithCallback implements Runnable {
    final Runnable task;
    final Runnable postCallback;
    final boolean callbackToMainThread;
    final Looper looper;

    TaskWithCallback(Runnable task, Runnable postCallback, boolean callbackToMainThread, Looper looper) {
        this.task = task;
        this.postCallback = null;
        this.callbackToMainThread = false;
        this.looper = looper;
    }

    public final void run() {
        // Removal happens under the cache's own lock before the task starts, so the cache no
        // longer holds the task once it is running.
        synchronized (ThreadHelper.mRunnableCache) {
            ThreadHelper.mRunnableCache.remove(this.task);
        }

        try {
            this.task.run();
        } catch (Throwable th) {
        }

        if (this.postCallback != null) {
            if (this.callbackToMainThread || this.looper == ThreadHelper.mainHandler.getLooper()) {
                ThreadHelper.mainHandler.post(this.postCallback);
            } else {
                new Handler(this.looper).post(this.postCallback);
            }
        }
    }
}
