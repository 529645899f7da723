/*
 * Completes a pop on the listener's owner, then removes itself from the owner's pending runnables.
 */
package com.uc.framework;

final class ClearAnimTask implements Runnable {
    final PopAnimationListener mHost;

    ClearAnimTask(PopAnimationListener _host) {
    	mHost = _host;
    }

    @Override
    public final void run() {
    	mHost.owner.completePop();
    	mHost.owner.pendingRunnables.remove(this);
    }
}
