/*
 * Runnable that calls startPulse on the tab view of the given TabAnimationListener when run.
 */
package com.uc.infoflow.qiqu.main;

final class ChannelTabRunnable implements Runnable {
    final TabAnimationListener owner;

    ChannelTabRunnable(final TabAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
            owner.tabView.startPulse();
    }
}
