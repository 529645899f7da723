/*
 * Runs the owner's preCallback on the current thread, then posts the owner's postRunnable to
 * finalHandler, so the second always follows the first.
 */
package com.uc.application.infoflow.model.util;

final class PostCallback implements Runnable {
    final MainThreadPoster owner;

    PostCallback(final MainThreadPoster owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.preCallback.run();
        this.owner.finalHandler.post(this.owner.postRunnable);
    }
}
