/*
 * Runnable that asks the channel controller to switch to a stored tab index, passing false as the
 * second argument.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

final class TabSelectTask implements Runnable {
    final ChannelController host;
    final int index;
    
    TabSelectTask(ChannelController host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public final void run() {
        host.switchToTab(index, false);
    }
    
}
