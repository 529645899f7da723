/*
 * Runnable that, when run, asks the load task's window to check auto-refresh for the channel id
 * captured at construction.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

final class ChannelRefreshTask4 implements Runnable {
    final ChannelLoadTask host;

    final long   channelId;

    ChannelRefreshTask4(ChannelLoadTask task, long id) {
        host = task;
        channelId = id;
    }

    @Override
    public final void run() {
        InfoFlowChannelWindow.checkAutoRefresh(host.mWindow, channelId);
    }
}
