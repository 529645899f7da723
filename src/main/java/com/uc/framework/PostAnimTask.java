/*
 * Completes a push on the listener's owner, then removes itself from the owner's pending
 * runnables.
 */
package com.uc.framework;

final class PostAnimTask implements Runnable {
    final PushAnimationListener mHost;

    PostAnimTask(PushAnimationListener _host) {
    	mHost = _host;
    }

    @Override
    public final void run() {
    	mHost.owner.completePush();
    	mHost.owner.pendingRunnables.remove(this);
    }
}
