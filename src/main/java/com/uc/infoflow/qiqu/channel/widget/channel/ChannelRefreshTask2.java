/*
 * Runnable that asks the channel window it was built with to refresh its content list when run.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

final class ChannelRefreshTask2 implements Runnable {
    final ChannelWindowBase owner;

    ChannelRefreshTask2(ChannelWindowBase owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.refreshContentList();
    }
}
