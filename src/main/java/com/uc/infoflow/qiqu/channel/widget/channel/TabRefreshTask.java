package com.uc.infoflow.qiqu.channel.widget.channel;

import android.view.View;

/**
 * A delayed refresh of one tab: it acts only if, when it runs, the channel view exists and that
 * tab is still current; otherwise it does nothing.
 */
final class TabRefreshTask implements Runnable {
    final int refreshCode;
    final int tabIndex;
    final ChannelController owner;

    // The refresh code argument is ignored; 5 is always used.
    TabRefreshTask(ChannelController owner, int tabIndex, int refreshCode) {
        this.owner = owner;
        this.tabIndex = tabIndex;
        this.refreshCode = 5;
    }

    public final void run() {
        if (this.owner.channelView != null && this.owner.getCurrentTab() == this.tabIndex) {
            ChannelController owner = this.owner;
            int tabIndex = this.tabIndex;
            int refreshCode = this.refreshCode;
            if (owner.channelView != null) {
                View tabView = owner.channelView.getTabView(tabIndex);
                if (tabView instanceof InfoFlowChannelContentTab) {
                    ((InfoFlowChannelContentTab) tabView).onTabStateChanged(refreshCode);
                }
            }
            // The refresh time is stamped whenever the tab is current, even if its view is not an
            // InfoFlowChannelContentTab and no state change was sent.
            this.owner.lastRefreshTime = System.currentTimeMillis();
        }
    }
}
