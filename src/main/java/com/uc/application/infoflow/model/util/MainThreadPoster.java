/*
 * Runs postRunnable directly on the current thread when there is no preCallback. Otherwise it
 * first routes the preCallback: through PostCallback on the main handler when callbackToMainThread
 * is set or looper is the main looper, and through CallbackRunner on a new handler for looper in
 * any other case.
 */
package com.uc.application.infoflow.model.util;

import android.os.Handler;
import android.os.Looper;

final class MainThreadPoster implements Runnable {
    final Runnable postRunnable;
    final Runnable preCallback;
    final Looper looper;
    final Handler finalHandler;
    final boolean callbackToMainThread;

    MainThreadPoster(final Runnable runnable, final boolean callbackToMainThread, final Looper looper, final Handler finalHandler, final Runnable post) {
        this.preCallback = runnable;
        this.callbackToMainThread = callbackToMainThread;
        this.looper = looper;
        this.finalHandler = finalHandler;
        this.postRunnable = post;
    }

    @Override
    public final void run() {
        if (this.preCallback != null) {
            // ThreadHelper.mainHandler must already exist; ThreadHelper.post creates it, and it
            // passes a null preCallback, so it takes the direct branch.
            if (this.callbackToMainThread || this.looper == ThreadHelper.mainHandler.getLooper()) {
                ThreadHelper.mainHandler.post(new PostCallback(this));
            } else {
            	new Handler(this.looper).post(new CallbackRunner(this));
            }
        } else {
            this.postRunnable.run();
        }
    }
}
