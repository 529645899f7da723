package com.uc.infoflow.qiqu.channel.widget.channel;

/**
 * Runnable that runs the auto-refresh check on its refresh time task's controller, passing the
 * time captured at creation unchanged.
 */
final class ScheduledSwitchTask implements Runnable {
    final long enableTime;
    final RefreshTimeTask owner;

    ScheduledSwitchTask(RefreshTimeTask refreshTimeTask, long j) {
        this.owner = refreshTimeTask;
        this.enableTime = j;
    }

    public final void run() {
        ChannelController.checkAutoRefresh(this.owner.controller, this.enableTime);
    }
}
