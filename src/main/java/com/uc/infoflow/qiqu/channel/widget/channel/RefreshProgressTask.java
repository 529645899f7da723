package com.uc.infoflow.qiqu.channel.widget.channel;

/**
 * Runnable that asks the owning channel controller to update its refresh waiting progress.
 */
final class RefreshProgressTask implements Runnable {
    final ChannelController owner;

    RefreshProgressTask(ChannelController owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.updateRefreshWaitingProgress();
    }
}
