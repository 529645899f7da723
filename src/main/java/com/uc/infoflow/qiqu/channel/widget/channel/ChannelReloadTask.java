/*
 * Runnable that, when run, updates the tabs next to the current tab of the owning channel window.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

final class ChannelReloadTask implements Runnable {
    final InfoFlowChannelWindow owner;

    ChannelReloadTask(InfoFlowChannelWindow owner) {
        this.owner = owner;
    }

    public final void run() {
        InfoFlowChannelWindow.updateAdjacentTabs(this.owner);
    }
}
