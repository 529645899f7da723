/*
 * Defers a call to the owner's dispatchArticleOpen with the ChannelConfig captured at
 * construction, so the open can run later as a Runnable.
 */
package com.uc.infoflow.qiqu.channel.controller;

final class ApplyItemRunnable implements Runnable {
    final ChannelConfig item;
    final InfoFlowController owner;

    ApplyItemRunnable(InfoFlowController owner, ChannelConfig channelConfig) {
        this.owner = owner;
        this.item = channelConfig;
    }

    @Override
    public final void run() {
        this.owner.dispatchArticleOpen(this.item);
    }
}
