package com.uc.external.barcode.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * A background task with its result handed to the main thread: doInBackground runs on a worker
 * thread, onPostExecute on the main thread unless the task was cancelled first.
 */
public abstract class AsyncTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final FutureTask future = new FutureTask(new Callable() {
        @Override
        public Object call() {
            final Object result = doInBackground();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (!future.isCancelled()) {
                        onPostExecute(result);
                    }
                }
            });
            return result;
        }
    });

    protected abstract Object doInBackground();

    protected void onPostExecute(Object result) {
    }

    /** Starts the task; the arguments are not used, the task holds what it needs. */
    public final AsyncTask execute(Object... args) {
        EXECUTOR.execute(future);
        return this;
    }

    public final boolean cancel(boolean mayInterrupt) {
        return future.cancel(mayInterrupt);
    }
}
