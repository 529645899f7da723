/*
 * Adapts RecommendLoader to the channel container of an InfoFlowUiManager. Each method reads the
 * container's current tab, so every result follows whichever channel is showing. Loading is
 * allowed only while the video channel named by a remote parameter is the current one.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.view.View;

import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.media.RecommendLoader;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;

final class ChannelMediaAdapter2 extends RecommendLoader {
    final InfoFlowUiManager uiManager;

    ChannelMediaAdapter2(InfoFlowUiManager infoFlowUiManager) {
        this.uiManager = infoFlowUiManager;
    }

    @Override
    public final void clearState() {
        if (this.uiManager.channelContainer != null && (this.uiManager.channelContainer.getCurrentTabView() instanceof InfoFlowChannelContentTab)) {
            ((InfoFlowChannelContentTab) this.uiManager.channelContainer.getCurrentTabView()).notifyDataSetChanged();
        }
    }

    @Override
    public final long getChannelId() {
        // -1 stands for "no container"; canLoad checks for a container on its own, so this value
        // never enables loading.
        return this.uiManager.channelContainer != null ? this.uiManager.channelContainer.getCurrentChannelId() : -1;
    }

    @Override
    public final InfoFlowListView getListView() {
        if (this.uiManager.channelContainer != null) {
            View currentTabView = this.uiManager.channelContainer.getCurrentTabView();
            // Returns null unless the current tab is a content tab whose list view is an
            // InfoFlowListView.
            if ((currentTabView instanceof InfoFlowChannelContentTab) && (((InfoFlowChannelContentTab) currentTabView).getListView() instanceof InfoFlowListView)) {
                return (InfoFlowListView) ((InfoFlowChannelContentTab) currentTabView).getListView();
            }
        }
        return null;
    }

    @Override
    public final boolean canLoad() {
        long j;
        String ucParam = UcParamService.getInstance().getUcParam("home_tab_video_channel_id");
        // If home_tab_video_channel_id is missing or not a number, parseLong throws and the id
        // falls back to 10016. For example, a value of "abc" gives 10016, so loading needs channel
        // 10016 to be current.
        try {
            j = Long.parseLong(ucParam);
        } catch (Exception e) {
            j = 10016;
        }
        return this.uiManager.channelContainer != null && getChannelId() == j;
    }
}
