/*
 * Deferred step of ChannelTimeRunnable: passes the refresh time it was built with to the owner's
 * FloatingView.refreshIfExpired.
 */
package com.uc.infoflow.qiqu.business.qiqu;

final class DelayedLoadRunnable implements Runnable {
    final long channelId;
    final ChannelTimeRunnable owner;

    DelayedLoadRunnable(ChannelTimeRunnable runnable, long j) {
        owner = runnable;
        channelId = j;
    }

    @Override
    public final void run() {
        owner.host.refreshIfExpired(channelId);
    }
}
