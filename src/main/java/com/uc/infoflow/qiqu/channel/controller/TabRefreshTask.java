package com.uc.infoflow.qiqu.channel.controller;

import com.uc.infoflow.qiqu.channel.widget.channel.ChannelTabPager;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;

final class TabRefreshTask implements Runnable {
    final ChannelTabController owner;

    TabRefreshTask(ChannelTabController controller) {
        this.owner = controller;
    }

    @Override
    public final void run() {
        // Does nothing until the pager exists and reports its tabs ready. processCommand(4) runs
        // on the list before the refresh, and only when the content view is an InfoFlowListView.
        if (this.owner.tabPager != null && this.owner.tabPager.isTabReady()) {
            ChannelTabController controller = this.owner;
            if (controller.tabPager != null) {
                ChannelTabPager pager = controller.tabPager;
                InfoFlowChannelContentTab currentTab = (InfoFlowChannelContentTab) pager.getCurrentTabView();
                if (currentTab != null && (currentTab.getContentView() instanceof InfoFlowListView)) {
                    ((InfoFlowListView) currentTab.getContentView()).processCommand(4, null, null);
                }
                pager.refreshCurrentTab(6);
            }
        }
    }
}
