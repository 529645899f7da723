/*
 * Connects RecommendLoader to the owning tab controller's channel view. Each method reads the
 * view's current tab at call time, so results follow tab switches without extra bookkeeping. Every
 * method also handles a missing channel view: it returns -1, null or false, or does nothing.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.view.View;

import com.uc.infoflow.qiqu.business.media.RecommendLoader;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;

final class ChannelMediaAdapter extends RecommendLoader {
    final ChannelTabController owner;

    ChannelMediaAdapter(ChannelTabController owner) {
        this.owner = owner;
    }

    @Override
    public final void clearState() {
        if (this.owner.channelView != null && (this.owner.channelView.getCurrentTabView() instanceof InfoFlowChannelContentTab)) {
            ((InfoFlowChannelContentTab) this.owner.channelView.getCurrentTabView()).notifyDataSetChanged();
        }
    }

    @Override
    public final long getChannelId() {
        // -1 is returned whenever the owner has no channel view, so callers must treat it as "no
        // channel".
        return this.owner.channelView != null ? this.owner.channelView.getCurrentChannelId() : -1;
    }

    @Override
    public final InfoFlowListView getListView() {
        if (this.owner.channelView != null) {
            View currentTabView = this.owner.channelView.getCurrentTabView();
            // Both checks are needed, because the current tab may be another kind of view and a
            // content tab's list may not be an InfoFlowListView. Either case falls through to
            // null.
            if ((currentTabView instanceof InfoFlowChannelContentTab) && (((InfoFlowChannelContentTab) currentTabView).getListView() instanceof InfoFlowListView)) {
                return (InfoFlowListView) ((InfoFlowChannelContentTab) currentTabView).getListView();
            }
        }
        return null;
    }

    @Override
    public final boolean canLoad() {
        // Loading is allowed only while a channel view exists, the same condition the other
        // methods guard on.
        return this.owner.channelView != null;
    }
}
