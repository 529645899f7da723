/*
 * Runnable that runs the given controller's non-forced updateHotNews, which checks the alarm-hour
 * schedule and reschedules itself an hour ahead.
 */
package com.uc.base.push.business;

public final class HotNewsUpdateListener implements Runnable {
    final HotNewsPushController policy;

    public HotNewsUpdateListener(HotNewsPushController hotNewsPushController) {
        this.policy = hotNewsPushController;
    }

    @Override
    public final void run() {
        this.policy.updateHotNews(false);
    }
}
