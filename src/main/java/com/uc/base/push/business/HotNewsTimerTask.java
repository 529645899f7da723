/*
 * Runnable that asks the given controller for a non-forced pollNextHotNew, so the 30-minute
 * throttle still applies.
 */
package com.uc.base.push.business;

public final class HotNewsTimerTask implements Runnable {
    final HotNewsPushController policy;

    public HotNewsTimerTask(HotNewsPushController hotNewsPushController) {
        this.policy = hotNewsPushController;
    }

    @Override
    public final void run() {
        this.policy.pollNextHotNew(false, false);
    }
}
