package com.uc.infoflow.qiqu.channel.widget.channel;

import android.view.View;

/**
 * Brings a neighbour of the current tab up to date with the channel model, so its list is ready
 * when the user swipes to it.
 */
final class AdjacentChannelTask implements Runnable {
    final ChannelController host;
    final int index;

    AdjacentChannelTask(ChannelController host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public final void run() {
        View tab = host.getTabViewAt(index);
        if (tab instanceof InfoFlowChannelContentTab) {
            ((InfoFlowChannelContentTab) tab).notifyDataSetChanged();
        }
    }
}
