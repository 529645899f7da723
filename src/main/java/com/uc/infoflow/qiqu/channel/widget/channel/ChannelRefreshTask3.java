package com.uc.infoflow.qiqu.channel.widget.channel;

/**
 * After a tab switch, refreshes the current channel and lets its neighbours catch up.
 */
final class ChannelRefreshTask3 implements Runnable {
    final ChannelController host;

    ChannelRefreshTask3(ChannelController host) {
        this.host = host;
    }

    @Override
    public final void run() {
        ChannelController.preloadAdjacentChannels(host);
    }
}
