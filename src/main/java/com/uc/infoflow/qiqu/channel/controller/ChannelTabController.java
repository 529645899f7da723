/*
 * Controller for the channel tab window that also acts as an observer. It handles a few action ids
 * itself (channel updates, tab reloads, a sync command and recommendation loading), then forwards
 * every action to its parent observer. It pushes article responses into the matching tab and the
 * channel list into the window. It asks ChannelListModel to load when a response shows no more
 * remote data. channelView must be set before actions 451 or 452 arrive.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.content.Context;
import android.view.View;

import com.uc.application.infoflow.model.articlemodel.Response.InfoFlowResponse;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.channelmodel.ChannelListModel;
import com.uc.application.infoflow.model.channelmodel.IInfoFlowChannelListDataCallback;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelModel;
import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.PanelManager;
import com.uc.framework.core.MsgDispatcher;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.ArticleMenuController;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.RecommendLoader;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelWindow;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChannelTabController extends EmptyWindowCallBacks implements IInfoFlowChannelListDataCallback, IUiObserver {
    private RecommendLoader mediaCallback;
    Context mContext;
    Runnable pendingTask;
    /**
     * Page index passed with each channel update to InfoFlowChannelModel; starts at 1.
     */
    public int pageIndex = 1;
    ArticleMenuController mediaManager;
    InfoFlowChannelWindow channelView;
    IUiObserver observer;

    public ChannelTabController(Context context, PanelManager panelManager, MsgDispatcher msgDispatcher, IUiObserver iUiObserver) {
        this.mContext = context;
        this.observer = iUiObserver;
        this.mediaManager = new ArticleMenuController(this.mContext, this, msgDispatcher, panelManager);
        // mediaCallback handles action 515, so recommendations load through the
        // ChannelMediaAdapter built from this controller.
        this.mediaCallback = new ChannelMediaAdapter(this);
    }

    @Override
    public final boolean handleAction(int i, ActionParams actionParams, ActionParams actionParams2) {
        // No case returns early: after any local handling, the action also goes to the parent
        // observer, and its result is returned.
        switch (i) {
            case 451:
                if (actionParams != null) {
                    ChannelItem channelItem = (ChannelItem) actionParams.get(ParamKeys.KEY_CHANNEL_ITEM, null);
                    InfoFlowChannelModel.getInstance().updateChannel(channelItem, this.pageIndex);
                }
                InfoFlowChannelWindow infoFlowChannelWindow = this.channelView;
                if (actionParams != null) {
                    ChannelItem channelItem2 = (ChannelItem) actionParams.get(ParamKeys.KEY_CHANNEL_ITEM, null);
                    infoFlowChannelWindow.mChannelController.updateChannelItem(channelItem2);
                    long longValue = ((Long) actionParams.get(ParamKeys.KEY_CHANNEL_ID, Long.valueOf(-1))).longValue();
                    long longValue2 = ((Long) actionParams.get(ParamKeys.KEY_TARGET_CHANNEL_ID, Long.valueOf(-1))).longValue();
                    if (channelItem2 != null) {
                        int tabIndexById = infoFlowChannelWindow.getTabIndexById(channelItem2.id);
                        // Source and target ids that differ, for example 5 and 7, also reload the
                        // current tab after the updated tab is refreshed. Equal ids, including
                        // both missing and defaulting to -1, only refresh the tab.
                        boolean z = longValue != longValue2;
                        View updatedTab = infoFlowChannelWindow.mChannelView != null ? infoFlowChannelWindow.mChannelView.getTabView(tabIndexById) : null;
                        if (updatedTab instanceof InfoFlowChannelContentTab) {
                            ((InfoFlowChannelContentTab) updatedTab).notifyDataSetChanged();
                        }
                        if (z) {
                            infoFlowChannelWindow.loadCurrentTab();
                        }
                    }
                }
                break;
            case 452:
                this.channelView.loadCurrentTab();
                break;
            case 506:
                MessageDispatcher.getInstance().dispatchEmptySync(MessageIds.commandId334);
                break;
            case 515:
                this.mediaCallback.loadRecommend(actionParams);
                break;
        }
        return this.observer.handleAction(i, actionParams, actionParams2);
    }

    public final void showChannelResponse(long j, InfoFlowResponse infoFlowResponse) {
        // Loads the channel list when the response has no more data and did not come from the
        // LOCAL method; a LOCAL response never triggers it.
        if (!(infoFlowResponse.hasMore || infoFlowResponse.methodType == InfoFlowNetConstDef.ChannelMethodType.LOCAL)) {
            ChannelListModel.getInstance().loadIfNeeded(this);
        }
        if (this.channelView != null) {
            int tabIndexById = this.channelView.getTabIndexById(j);
            InfoFlowChannelWindow infoFlowChannelWindow = this.channelView;
            // The response goes to the tab for channel j whether or not that tab is current; this
            // flag tells the tab whether it is the visible one.
            boolean z = this.channelView.getCurrentTab() == tabIndexById;
            if (infoFlowChannelWindow.mChannelView != null) {
                View tabView = infoFlowChannelWindow.mChannelView.getTabView(tabIndexById);
                if (tabView instanceof InfoFlowChannelContentTab) {
                    ((InfoFlowChannelContentTab) tabView).handleResponse(z, infoFlowResponse);
                }
                // Only a response for the current tab schedules a list scroll in the media player
                // manager, 700 ms later, and only if the active view is an InfoFlowListView.
                if (z && (infoFlowChannelWindow.getCurrentTabView() instanceof InfoFlowChannelContentTab) && (((InfoFlowChannelContentTab) infoFlowChannelWindow.getCurrentTabView()).getActiveView() instanceof InfoFlowListView)) {
                    MediaPlayerManager.getInstance().scrollListDelayed((InfoFlowListView) ((InfoFlowChannelContentTab) infoFlowChannelWindow.getCurrentTabView()).getActiveView(), 700L);
                }
            }
        }
    }

    /**
     * Reloads channels on the shared model without a callback.
     */
    public static void resetChannelList() {
        ChannelListModel.getInstance().reloadChannels(null);
    }

    final IInfoFlowChannelListDataCallback createChannelListCallback() {
        return new ChannelListDataCallback(this);
    }

    @Override
    public final void onChannelListData(List list) {
        if (list != null && list.size() > 0) {
            List arrayList = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ChannelItem channelItem = (ChannelItem) it.next();
                if (channelItem.defaultChannel) {
                    arrayList.add(channelItem);
                }
            }
            if (this.channelView != null) {
                InfoFlowChannelWindow infoFlowChannelWindow = this.channelView;
                // The old visible items must be read from mChannels before it is overwritten
                // below. The channel controller then receives only the new visible items.
                List filterVisibleItems = InfoFlowUtils.filterVisibleItems(infoFlowChannelWindow.mChannels);
                List filterVisibleItems2 = InfoFlowUtils.filterVisibleItems(list);
                infoFlowChannelWindow.updateTabItems(filterVisibleItems, filterVisibleItems2);
                infoFlowChannelWindow.mChannels = list;
                if (infoFlowChannelWindow.mChannelController != null) {
                    infoFlowChannelWindow.mChannelController.setItems(filterVisibleItems2);
                    infoFlowChannelWindow.mChannelController.notifyDataSetChanged();
                }
            }
        }
        // Channel ids go to the media player manager even when the list is null or empty.
        MediaPlayerManager.getInstance().updateChannelIds(list);
    }
}
