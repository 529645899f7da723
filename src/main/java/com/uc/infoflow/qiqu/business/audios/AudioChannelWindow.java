/*
 * Hosts a paged set of audio channels and relays events between the tab strip (tabPresenter), the
 * swipeable pager (channelView) and a parent observer. handleAction consumes tab selection, scroll
 * and indicator messages itself and forwards any id it does not mark handled to the parent. A tab
 * change is also forwarded, with the channel id attached. Channel ids come from channelManager by
 * position, and each lookup falls back to -1 while the manager is unset. A tab change posts
 * RefreshChannelsTask, which leads through requestCurrentUpdate, ResolveItemTask and
 * UpdateCheckTask to a possible forced refresh.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelTipsModel;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.ObservableFrameLayout;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.channel.controller.ChannelContentAdapter;
import com.uc.infoflow.qiqu.channel.widget.base.EdgeMaskView;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelView;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.util.base.thread.ThreadManager;

import java.util.List;

public final class AudioChannelWindow extends ObservableFrameLayout implements AbsListView.OnScrollListener, IUiObserver {
    /**
     * 分页器
     */
    AudioChannelView tabPresenter;
    /**
     * 频道视图
     */
    InfoFlowChannelView channelView;
    /**
     * 频道管理器
     */
    ChannelContentAdapter channelManager;
    /**
     * 底部提示
     */
    AudioBottomTipsView tipsView;
    /**
     * 边缘遮罩
     */
    EdgeMaskView edgeMask;
    /**
     * 频道项
     */
    List channelItems;
    /**
     * 最后更新时间
     */
    long lastUpdateTime;
    /**
     * Receives every action this window does not handle itself, and is called without a null
     * check.
     */
    private IUiObserver parentObserver;
    /**
     * Set after a tab-bar selection and cleared on the next non-negative channel scroll, which is
     * then reported with 0 instead of 1.
     */
    private boolean pendingSubscribe;

    // 将视图从父容器中移除，并刷新列表底部
    static void detachFooter(View view, InfoFlowListView listView) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            listView.requestLayout();
        }
    }

    public AudioChannelWindow(Context context, IUiObserver observer) {
        super(context, null);
        parentObserver = observer;
    }

    public final View getCurrentTabView() {
        // Returns null before channelView is set, and otherwise asks the pager.
        return channelView == null ? null : channelView.pager.getCurrentTabView();
    }

    @Override
    public final void onWindowSwitched(int oldState, AbstractWindow oldWindow, AbstractWindow newWindow) {
        super.onWindowSwitched(oldState, oldWindow, newWindow);
        ActionParams param = ActionParams.obtain();
        param.put(ParamKeys.WINDOW_STATE, oldState);
        param.put(ParamKeys.OLD_WINDOW, oldWindow);
        param.put(ParamKeys.NEW_WINDOW, newWindow);
        // Forwards the switch as action 543 with the old state and both windows, and recycles the
        // pooled params once the parent returns.
        parentObserver.handleAction(543, param, null);
        param.recycle();
    }

    @Override
    public final boolean handleAction(int id, ActionParams param, ActionParams args) {
        // A case that sets handled returns true without reaching the parent. Other ids fall
        // through to the forward at the end.
        boolean handled = false;
        switch (id) {
            case 4: {
                if (param != null) {
                    // Order: update the tab strip, refresh neighbouring channels in the
                    // background, set the cache limit, attach the footer, set the stats channel,
                    // then forward with the channel id added.
                    // The channel view sends the new tab (ARG_FIRST) and the old tab (ARG_SECOND),
                    // in the pager's onTabChanged(newIndex, oldIndex) order.
                    int channelIndex = ((Integer) param.get(ParamKeys.ARG_FIRST)).intValue();
                    ((Integer) param.get(ParamKeys.ARG_SECOND)).intValue();
                    // 当前频道
                    if (channelView != null) {
                        channelView.userSelected = false;
                        channelView.setTabsVisible(false);
                    }
                    if (tabPresenter != null) {
                        tabPresenter.setCurrentTab(channelIndex);
                    }
                    // 刷新频道
                    ThreadManager.post(2, new RefreshChannelsTask(this));
                    long currentChannelId = getChannelIdAt(channelIndex);
                    // The current channel id, or -1 without a manager, is stored in the article
                    // model's cacheLimit field.
                    InfoFlowChannelArticleModel.getInstance().cacheLimit = currentChannelId;
                    if (getCurrentTabView() instanceof InfoFlowChannelContentTab) {
                        // 创建底部区域
                        if (tipsView == null) {
                            tipsView = new AudioBottomTipsView(getContext(), this);
                        }
                        // tipsView is created before posting so it exists when the posted task
                        // runs after the current UI pass.
                        post(new FooterAttachTask(this));
                    }
                    WaStatTracker.getInstance().setChannelId(currentChannelId);
                    param.put(ParamKeys.CHANNEL_ID, getChannelIdAt(channelIndex));
                    // The parent gets the original id with CHANNEL_ID added. Because handled is
                    // set, the forward at the end is skipped and nothing is sent twice.
                    parentObserver.handleAction(id, param, null);
                }
                handled = true;
                break;
            }

            case 200: {
                if (param != null) {
                    // The tab bar sends the tapped index and whether it differs from the selected
                    // one; the switch animates only then.
                    int start = ((Integer) param.get(ParamKeys.SELECTED_INDEX)).intValue();
                    boolean layout = ((Boolean) param.get(ParamKeys.SELECT_ANIMATED)).booleanValue();
                    // Records a tip keyed "a" for the tapped channel's id before the pager
                    // switches.
                    InfoFlowChannelTipsModel.addTips("a", Long.valueOf(getChannelIdAt(start)));
                    // Requires channelView to be set, since it is used here without a null check.
                    channelView.selectTab(start, layout);
                    pendingSubscribe = true;
                }
                handled = true;
                break;
            }
            case 212: {
                if (tabPresenter != null) {
                    int index = ((Integer) param.get(ParamKeys.SCROLL_INDEX)).intValue();
                    tabPresenter.scrollToTab(index);
                }
                handled = true;
                break;
            }
            case 213: {
                // 频道滑动
                String channelName = "";
                // With no tab strip, index and offset stay 0, so the report below still runs for
                // the first channel.
                int index = 0;
                int scrollOffset = 0;
                if (tabPresenter != null) {
                    index = ((Integer) param.get(ParamKeys.ARG_FIRST)).intValue();
                    scrollOffset = ((Integer) param.get(ParamKeys.ARG_SECOND)).intValue();
                    tabPresenter.updateTabOffset(index, scrollOffset);
                }
                // 频道名称
                if (channelItems != null && index < channelItems.size()) {
                    ChannelItem channelItem = (ChannelItem) channelItems.get(index);
                    channelName = channelItem.name;
                }
                // A negative offset skips the report and keeps pendingSubscribe for a later event.
                // For example, after a tab tap, offset 0 reports 0 and clears the flag, and a
                // later swipe at offset 0 reports 1.
                if (scrollOffset >= 0) {
                    if (!pendingSubscribe) {
                        StatsReporter.getInstance().reportSubChannelEnter(1, channelName);
                    } else {
                        StatsReporter.getInstance().reportSubChannelEnter(0, channelName);
                    }
                    pendingSubscribe = false;
                }
                handled = true;
                break;
            }
            case 214: {
                if (tabPresenter != null) {
                    ((Integer) param.get(ParamKeys.ARG_FIRST)).intValue();
                    ((Integer) param.get(ParamKeys.ARG_SECOND)).intValue();
                    // Refreshes the strip's indicator, and the two sent positions play no part in
                    // it.
                    tabPresenter.tabBar.refreshIndicator();
                }
                handled = true;
                break;
            }
            case 215: {
                if (tabPresenter != null) {
                    int index = ((Integer) param.get(ParamKeys.SCROLL_INDEX)).intValue();
                    int scrollOffset = ((Integer) param.get(ParamKeys.SCROLL_OFFSET)).intValue();
                    tabPresenter.updateScrollOffset(index, scrollOffset);
                }
                handled = true;
                break;
            }
            // These ids are marked handled so they never reach the parent.
            case 43:
            case 44:
            case 45: {
                handled = true;
                break;
            }
            // Also swallowed here, so it is never forwarded.
            case 460: {
                handled = true;
                break;
            }
            default: {
                break;
            }
        }
        // 转发消息
        return handled ? true : parentObserver.handleAction(id, param, args);
    }

    private long getChannelIdAt(int index) {
        // Uses getItemId, whereas getCurrentChannelId uses getItemKey, and both give -1 without a
        // manager.
        return channelManager == null ? -1 : channelManager.getItemId(index);
    }

    public final int getCurrentTab() {
        if (channelView == null) {
            return -1;
        }
        return channelView.pager.getCurrentTab();
    }

    /**
     * Reports to the parent as action 17 whether the current channel loaded, tagged with window
     * type 1002. The false form is sent both for neighbouring channels and before a forced
     * refresh.
     */
    final void notifyLoadState(boolean success) {
        ActionParams param = ActionParams.obtain();
        param.put(ParamKeys.CHANNEL_ID, getCurrentChannelId());
        param.put(ParamKeys.WINDOW_TYPE, 1002);
        param.put(ParamKeys.LOAD_STATE, success);
        parentObserver.handleAction(17, param, null);
        param.recycle();
    }

    /**
     * Both scroll callbacks are accepted with empty bodies.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public final void onScroll(AbsListView view, int startIndex, int height, int visibility) {

    }

    /**
     * A freshness check is queued on thread type 1 only for a non-negative id that has a non-empty
     * server URL configured.
     */
    public final void requestCurrentUpdate() {
        long currentChannelId = getCurrentChannelId();
        if (currentChannelId >= 0 && !StringUtils.isEmpty(NetworkConfig.AppRuntime.getInstance().getApiConfig().getServerUrl(currentChannelId))) {
            ThreadManager.post(1, new ResolveItemTask(this, currentChannelId));
        }
    }

    final long getCurrentChannelId() {
        // The pager's current tab is used, and with no channel view that is -1, which is passed to
        // getItemKey as is.
        return channelManager == null ? -1 : channelManager.getItemKey(getCurrentTab());
    }

    public final int findChannelIndex(long channelId) {
        return channelManager == null ? -1 : channelManager.findPositionById(channelId);
    }

    public final View getChannelView(int index) {
        return channelView == null ? null : channelView.getTabView(index);
    }

    /**
     * A negative pos, such as -1 from findChannelIndex when no channel matches, changes nothing.
     * Otherwise the strip and the pager both move to pos.
     */
    public final void selectTab(int pos, boolean needTrigger, boolean force, boolean requestUpdate, int forceChannelIndex) {
        if (pos >= 0) {
            if (tabPresenter != null) {
                tabPresenter.selectChannel(pos, requestUpdate);
            }
            if (channelView != null) {
                channelView.switchToTab(pos, true, false, -1);
            }
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        if (tabPresenter != null) {
            tabPresenter.onThemeChanged();
            int i = 0;
            // Each index below the strip's child count is looked up in the pager, and only content
            // tabs are recoloured.
            while (i < tabPresenter.tabBar.getChildCount()) {
                View tabView = getChannelView(i);
                if (tabView instanceof InfoFlowChannelContentTab) {
                    ((InfoFlowChannelContentTab) tabView).onThemeChanged();
                }
                i += 1;
            }
        }
        if (edgeMask != null) {
            edgeMask.setMaskColor(ResTools.getColor("default_gray10"));
        }
        if (tipsView != null) {
            tipsView.onThemeChanged();
        }
    }

    public final void notifyChannelDataChanged() {
        if (channelView != null) {
            // Walks every page index the channel view reports and tells only content tabs that
            // their data changed.
            int channelCount = channelView.getChannelCount();
            int i = 0;
            while (i < channelCount) {
                View tabView = channelView.getTabView(i);
                if (tabView instanceof InfoFlowChannelContentTab) {
                    ((InfoFlowChannelContentTab) tabView).notifyDataSetChanged();
                }
                i += 1;
            }
        }
    }

    @Override
    public final void onPageScroll(int position) {
        // After the base class handles the scroll, the current tab is stopped on every page-scroll
        // callback.
        super.onPageScroll(position);
        if (channelView != null) {
            channelView.stopCurrentTab();
        }
    }
}
