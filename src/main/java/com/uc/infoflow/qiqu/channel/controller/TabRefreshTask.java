/*
 * Refreshes the current channel tab of the owner's window. When the tab's active view is an
 * InfoFlowListView, that view gets command 4. The window then gets scheduleRefresh(6) in every
 * case, but only when channelView and its mChannelView exist.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.view.View;

import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelWindow;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;

final class TabRefreshTask implements Runnable {
    final ChannelTabController owner;

    TabRefreshTask(ChannelTabController controller) {
        this.owner = controller;
    }

    @Override
    public final void run() {
        if (this.owner.channelView != null && this.owner.channelView.mChannelView != null) {
            ChannelTabController controller = this.owner;
            if (controller.channelView != null) {
                InfoFlowChannelWindow pager = controller.channelView;
                View tabView = pager.getCurrentTabView();
                // A current view that is not a content tab gives null here. That skips command 4,
                // but the refresh is still scheduled below.
                InfoFlowChannelContentTab currentTab = tabView instanceof InfoFlowChannelContentTab ? (InfoFlowChannelContentTab) tabView : null;
                if (currentTab != null && (currentTab.getActiveView() instanceof InfoFlowListView)) {
                    ((InfoFlowListView) currentTab.getActiveView()).processCommand(4, null, null);
                }
                pager.scheduleRefresh(6);
            }
        }
    }
}
