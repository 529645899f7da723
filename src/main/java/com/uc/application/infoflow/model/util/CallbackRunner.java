/*
 * Runs the poster's preCallback on the calling thread, then posts its postRunnable to
 * finalHandler; if preCallback throws, nothing is posted.
 */
package com.uc.application.infoflow.model.util;

final class CallbackRunner implements Runnable {
    final MainThreadPoster holder;

    CallbackRunner(MainThreadPoster dialog) {
        this.holder = dialog;
    }

    public final void run() {
        this.holder.preCallback.run();
        this.holder.finalHandler.post(this.holder.postRunnable);
    }
}
