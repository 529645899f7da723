/*
 * Deferred step that applies a top offset to one tab of the channel window. When it runs, it
 * checks again that the channel view still exists and that the window still shows the same tab
 * index. If the tab changed between posting and running, it does nothing.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.view.View;

final class TabPageRunnable implements Runnable {
    final InfoFlowChannelWindow window;
    final int index;
    final int top;

    TabPageRunnable(InfoFlowChannelWindow infoFlowChannelWindow, int index, int top) {
        this.window = infoFlowChannelWindow;
        this.index = index;
        this.top = top;
    }

    @Override
    public final void run() {
        if (this.window.mChannelView != null && this.window.getCurrentTab() == this.index) {
            InfoFlowChannelWindow channelWindow = this.window;
            int tabIndex = this.index;
            int topOffset = this.top;
            if (channelWindow.mChannelView != null) {
                View tabView = channelWindow.mChannelView.getTabView(tabIndex);
                // Views at that index that are not InfoFlowChannelContentTab are skipped.
                if (tabView instanceof InfoFlowChannelContentTab) {
                    ((InfoFlowChannelContentTab) tabView).applyTopOffset(topOffset);
                }
            }
        }
    }
}
