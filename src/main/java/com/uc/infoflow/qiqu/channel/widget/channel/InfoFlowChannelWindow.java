/*
 * Hosts the channel screen: a tab title bar on top, the paged channel content below it, and a thin
 * top mask line, all rebuilt by setChannelList. Actions from child views go to handleAction, which
 * first offers them to the video immersion assistant. What the assistant declines is handled here
 * (tab selection, title-bar scroll sync, video list refreshes), and anything still unhandled goes
 * to the outer uiObserver. Loading goes through loadCurrentTab, which posts a ChannelLoadTask;
 * checkAutoRefresh compares a refresh time with the update interval and either forces a refresh
 * with action 23 or only reports visibility with action 17. mLastActiveTime limits how often
 * foreground returns trigger refreshes, and window switches and theme transitions are passed on to
 * the current tab, the assistant and the media player.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelTipsModel;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.base.system.Settings2;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.ObservableFrameLayout;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.media.IVideoListOperator;
import com.uc.infoflow.qiqu.business.media.MediaAbTest;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.controller.ChannelContentAdapter;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.EdgeMaskView;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoThemeAdapter;
import com.uc.infoflow.qiqu.channel.widget.video.VideoManager;
import com.uc.util.base.thread.ThreadManager;

import java.util.List;

public final class InfoFlowChannelWindow extends ObservableFrameLayout implements AbsListView.OnScrollListener, IUiObserver, IVideoListOperator, IVideoThemeAdapter {
    public ChannelThemedView mTitleView;
    /**
     * The filtered channel list from the last setChannelList call; an equal list passed again
     * skips the whole rebuild.
     */
    public List mChannels;
    public ChannelContentAdapter mChannelController;
    public InfoFlowChannelView mChannelView;
    /** 1001 while the page waits for an automatic refresh on its next return to the foreground. */
    public int state;
    /**
     * Immersion is on only when the remote parameter "video_enable_immerse" equals "1". The
     * assistant gets the first chance at every action in handleAction.
     */
    public VideoImmerseWinAssistant mImmerseAssistant = new ChannelVideoAssistant(this, "1".equals(UcParamService.getInstance().getUcParam("video_enable_immerse")), uiObserver);
    private EdgeMaskView mTopMaskView;

    /**
     * Time in milliseconds of the last activity. Refresh paths require more than 1000 ms since
     * this time, so two triggers within a second produce one refresh.
     */
    long mLastActiveTime;
    private Paint mPaint;
    /**
     * 200 after a tab click and 215 after a title-bar drag; action 4 reports it as channel-change
     * type 1 or 2 and then resets it to -1.
     */
    private int mPendingStatType;
    private int mSelectedIndex;
    private List mTabItems;
    private EdgeMaskView mBottomMaskView;

    // Requests a refresh of the current channel when its last refresh time (in seconds) is older than the configured interval.
    static void checkAutoRefresh(InfoFlowChannelWindow window, long lastRefreshTime) {
        window.getCurrentTab();
        long now = System.currentTimeMillis() / 1000L;
        long interval = InfoFlowUtils.getArticleUpdateInterval();
        if (interval > 0L && now - lastRefreshTime > interval) {
            if (window.mChannelView != null) {
                window.mChannelView.startCurrentTab();
            }
            window.sendVisibilityAction(false);
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_FORCE_REFRESH, true);
            params.put(ParamKeys.KEY_TIMEOUT_REFRESH, true);
            params.put(ParamKeys.KEY_REFRESH_TYPE, 0);
            params.put(ParamKeys.KEY_CHANNEL_ID, window.getCurrentTabChannelId());
            params.put(ParamKeys.KEY_FROM, 2);
            window.handleAction(23, params, null);
            params.recycle();
            if (window.mLastActiveTime == 0L) {
                window.mLastActiveTime = System.currentTimeMillis();
            }
        } else {
            window.sendVisibilityAction(true);
        }
    }

    // Loads the current tab and notifies the neighbouring tabs that they are not visible.
    static void updateAdjacentTabs(InfoFlowChannelWindow window) {
        // The range is the current tab ±1, clamped to the valid tab indices. With current tab 0
        // and 5 channels it covers 0 to 1; with no channel view the end is 0.
        int currentTab = window.getCurrentTab();
        int start = Math.max(0, currentTab - 1);
        int end = Math.min(currentTab + 1, window.mChannelView == null ? 0 : window.mChannelView.getChannelCount() - 1);
        for (int i = start; i <= end; i++) {
            if (i == currentTab) {
                window.loadCurrentTab();
            } else {
                window.sendVisibilityAction(false);
            }
        }
    }

    public InfoFlowChannelWindow(Context context, IUiObserver observer) {
        super(context, observer);
    }

    /**
     * List.equals compares element by element, so an unchanged visible list returns before any
     * view is touched. Otherwise the title bar, the content adapter and view, and the masks are
     * recreated. The content view gets the full window height below the title bar. onThemeChange
     * runs last so the new views receive the current colours.
     */
    public final void setChannelList(List channels, int defaultSelectIndex) {
        List visibleChannelList = InfoFlowUtils.filterVisibleItems(channels);

        if (mChannels != null && mChannels.equals(visibleChannelList)) {
            return;
        }

        mChannels = visibleChannelList;

        if (mTitleView != null) {
            removeView(mTitleView);
        }

        mTitleView = new ChannelThemedView(getContext(), visibleChannelList, 0, this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResTools.getDimenInt(R.dimen.infoflow_channel_title_height));
        addView(mTitleView, lp);

        if (mChannelView != null) {
            removeView(mChannelView);
        }
                        // The 2 passed here and in mFrom is the same source value that the refresh
                        // and visibility actions send as KEY_FROM.
                        mChannelController = new ChannelContentAdapter(getContext(), this, this, 2);
        mChannelController.mFrom = 2;
        mChannelController.setItems(visibleChannelList);
        mChannelView = new InfoFlowChannelView(getContext(), mChannelController, this);
        mChannelView.setBackgroundColorName("default_white");
                mChannelView.reset();

        int height = HardwareUtil.windowHeight;
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        lp.topMargin = ResTools.getDimenInt(R.dimen.infoflow_channel_title_height);
        addView(mChannelView, lp);

                if (mBottomMaskView != null) {
            removeView(mBottomMaskView);
        }

        mBottomMaskView = new EdgeMaskView(this.getContext(), EdgeMaskView.DirectionState.BOTTOM);
        FrameLayout.LayoutParams bottomMaskLyp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bottomMaskLyp.gravity = 80;

        if (mTopMaskView != null) {
            removeView(mTopMaskView);
        }
                EdgeMaskView maskView = new EdgeMaskView(getContext(), EdgeMaskView.DirectionState.TOP);
        maskView.setMaskColor(ResTools.getColor("default_gray10"));
        // The top mask is a 1 dp line placed at the bottom of the tab bar.
        maskView.setSizes(ResTools.dpToPxI(1f), 0);
        mTopMaskView = maskView;
        FrameLayout.LayoutParams topMaskLyp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        topMaskLyp.topMargin = ChannelTabBar.getTitleHeight();
        addView(mTopMaskView, topMaskLyp);
        onThemeChange();
    }

    public final View getCurrentTabView() {
        return mChannelView == null ? null : mChannelView.pager.getCurrentTabView();
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams arg0, ActionParams arg1) {
        boolean handled = true;
        if (mImmerseAssistant != null) {
            handled = mImmerseAssistant.handleCommand(actionId, arg0);
        }
        if (!handled) {
            switch (actionId) {
                case 200 :
                    // Tab click: records a tip for the clicked channel, selects the tab and marks
                    // the pending statistic as a click.
                    WaStatTracker.getInstance().enterPosition = 0;
                    if (arg0 != null) {
                        int index = (Integer) arg0.get(ParamKeys.KEY_CLICK_INDEX);
                        boolean needAutoRefresh = (Boolean) arg0.get(ParamKeys.KEY_AUTO_REFRESH);
                        InfoFlowChannelTipsModel.addTips("a", Long.valueOf(getChannelId(index)));
                        mChannelView.selectTab(index, needAutoRefresh);
                                                mPendingStatType = 200;
                    }
                    break;
                case 4 :
                    if (arg0 != null) {
                        // Tab change finished: the title bar follows, a reload is posted,
                        // cacheLimit is set to the new channel id, and the action goes to the
                        // observer with that id added. The pending statistic is then reported and
                        // cleared.
                        int toIndex = (Integer) arg0.get(ParamKeys.TO_TAB);
                                                if (mChannelView != null) {
                            mChannelView.userSelected = false;
                        }
                                                if (mTitleView != null) {
                            mTitleView.setCurrentTab(toIndex);
                        }
                        ThreadManager.post(2, new ChannelReloadTask(this));
                                                long tabId = getChannelId(toIndex);
                        InfoFlowChannelArticleModel.getInstance().cacheLimit = tabId;
                        arg0.put(ParamKeys.KEY_CHANNEL_ID, getChannelId(toIndex));
                                                uiObserver.handleAction(actionId, arg0, null);

                        long channelId = getCurrentChannelId();
                        switch (mPendingStatType) {
                            case 200 :
                                WaStatTracker.getInstance().reportChannelChange(1, channelId);
                                break;
                            case 215 :
                                WaStatTracker.getInstance().reportChannelChange(2, channelId);
                                break;
                            default :
                        }
                        mPendingStatType = -1;
                    }
                    break;
                case 43 :
                    if (arg0 != null) {
                        View view = (View) arg0.get(ParamKeys.KEY_VIEW);
                        // Action 43 refreshes the list's videos at once; actions 44 and 45 do the
                        // same with a 500 ms delay.
                        if (view instanceof ListView) {
                            MediaPlayerManager.getInstance().refreshListVideos((ListView) view, 0L);
                        }
                    }
                    break;
                case 44 :
                case 45 :
                    if (arg0 != null) {
                        View view = (View) arg0.get(ParamKeys.KEY_VIEW);
                        if (view instanceof ListView) {
                            MediaPlayerManager.getInstance().refreshListVideos((ListView) view, 500L);
                        }
                    }
                    break;
                case 493:
                    MediaPlayerManager.getInstance().bindVideoListOperator(this);
                    break;
                case 212 :
                    if (mTitleView != null) {
                        int scrollPosition = (Integer) arg0.get(ParamKeys.KEY_SCROLL_TO);
                        mTitleView.scrollToTab(scrollPosition);
                    }
                    break;
                case 213 :
                    if (mTitleView != null) {
                        int offsetX = (Integer) arg0.get(ParamKeys.FROM_TAB);
                        int offsetY = (Integer) arg0.get(ParamKeys.TO_TAB);
                        mTitleView.updateTabOffset(offsetX, offsetY);
                    }
                    break;
                case 214 :
                    if (mTitleView != null) {
                        int offsetX = (Integer) arg0.get(ParamKeys.FROM_TAB);
                        int offsetY = (Integer) arg0.get(ParamKeys.TO_TAB);
                        mTitleView.tabBar.centerSelectedTab();
                    }
                    break;
                case 215 :
                    if (mTitleView != null) {
                        int to = (Integer) arg0.get(ParamKeys.KEY_SCROLL_TO);
                        int offset = (Integer) arg0.get(ParamKeys.KEY_SCROLL_OFFSET);
                        mTitleView.updateScrollOffset(to, offset);
                                                // A click already pending wins over a later drag, so
                                                // the click is what gets reported.
                                                if (mPendingStatType != 200) {
                            mPendingStatType = 215;
                        }
                    }
                    break;
                default :
                    handled = false;
            }
            // The observer is only asked when the switch did not handle the action.
            handled = handled || uiObserver.handleAction(actionId, arg0, arg1);
        }

        return handled;
    }

    private long getChannelId(int selectedIndex) {
        // Returns -1 when no adapter exists yet, for example before setChannelList.
        return mChannelController == null ? -1 : mChannelController.getItemId(selectedIndex);
    }

    final long getCurrentTabChannelId() {
        return mChannelController == null ? -1 : mChannelController.getItemKey(getCurrentTab());
    }

    public final int getCurrentTab() {
        return mChannelView == null ? -1 : mChannelView.pager.getCurrentTab();
    }

    final void sendVisibilityAction(boolean visible) {
                // The params object is recycled right after the call, so the observer must not
                // keep a reference to it.
                ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.KEY_CHANNEL_ID, getCurrentTabChannelId());
        params.put(ParamKeys.KEY_FROM, 2);
        params.put(ParamKeys.KEY_VISIBLE, visible);
        uiObserver.handleAction(17, params, null);
        params.recycle();
    }

    /** Refreshes the current channel when it is older than the update interval. */
    public final void autoRefresh() {
        loadCurrentTab();
    }

    public final boolean isTimeoutElapsed() {
        // Math.abs keeps the check working if the clock moves backwards; a gap of 1500 ms, for
        // example, counts as elapsed.
        return Math.abs(System.currentTimeMillis() - mLastActiveTime) > 1000L;
    }

    @Override
    public final boolean isInterceptingBack() {
        // Always returns true. A refresh of type 5 and a type-0 channel-change report only happen
        // when more than a second has passed, and the timestamp is updated in every case.
        if (isTimeoutElapsed()) {
            scheduleRefresh(5);
            WaStatTracker.getInstance().reportChannelChange(0, getCurrentChannelId());
        }
        mLastActiveTime = System.currentTimeMillis();
        return true;
    }

    public final void scheduleRefresh(int type) {
        // The current tab is resumed and started on every call. The delayed TabPageRunnable is
        // posted only when more than a second has passed since mLastActiveTime, and posting it
        // restarts that timer.
        if (mChannelView != null) {
                        mChannelView.resumeCurrentTab();
            mChannelView.startCurrentTab();

            int tabIndex = getCurrentTab();
            if (Math.abs(System.currentTimeMillis() - mLastActiveTime) > 1000L) {
                postDelayed(new TabPageRunnable(this, tabIndex, type), 200L);
                mLastActiveTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public final void onWindowSwitched(int windowType, AbstractWindow from, AbstractWindow to) {
        super.onWindowSwitched(windowType, from, to);

        // Switch types 0 to 7 are passed to the current list as command 3, with the from and to
        // windows attached. 1001 reports channel entry and loads the current tab, and 1002 asks
        // the media player for the previous video.
        switch (windowType) {
            case 0 :
            case 1 :
            case 2 :
            case 3 :
            case 4 :
            case 5 :
            case 6 :
            case 7 :
                View tabView = getCurrentTabView();
                if (tabView instanceof InfoFlowChannelContentTab) {
                    View listView = ((InfoFlowChannelContentTab) tabView).getListView();
                    if (listView != null && listView instanceof InfoFlowListView) {
                        ActionParams params = ActionParams.obtain();
                        params.put(ParamKeys.KEY_SWITCH_STATE, windowType);
                        params.put(ParamKeys.KEY_SWITCH_FROM, 2);
                        params.put(ParamKeys.KEY_CHANNEL_ID, getCurrentChannelId());
                        params.put(ParamKeys.KEY_FROM_WINDOW, from);
                        params.put(ParamKeys.KEY_TO_WINDOW, to);
                        ((InfoFlowListView) listView).processCommand(3, params, null);
                        params.recycle();
                    }
                }
                break;

            case 1001 :
                WaStatTracker.getInstance().reportChannelEnter(getCurrentChannelId());
                loadCurrentTab();
                break;
            case 1002 :
                MediaPlayerManager.getInstance().requestPreviousVideo();
                break;
        }
        if (mImmerseAssistant != null) {
            // After that, switch types 1 and 2 start immersion, 4, 5 and 7 stop it, and 3 prepares
            // the video manager to stop.
            switch (windowType) {
                case 2 :
                case 1 :
                    mImmerseAssistant.startImmerse();
                    break;
                case 5 :
                case 7 :
                case 4 :
                    VideoImmerseWinAssistant.stopImmerse();
                    break;
                case 3 :
                    VideoManager.InstanceHolder.get().preStop();
                    break;
                default :
            }

        }

    }

    @Override
    public final void attachVideo(long channelId, View itemView, int position) {
        InfoFlowChannelContentTab tab = (InfoFlowChannelContentTab) getCurrentTabView();
        // The video plays only if the current tab still shows the channel it was requested for.
        if (tab != null && tab.getCurrentChannelId() == channelId) {
            tab.playVideoAt(itemView, position);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll events go to the assistant first and then to the inherited scrollListener, when
        // one is set.
        if (mImmerseAssistant != null) {
            mImmerseAssistant.onScrollStateChanged(view, scrollState);
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mImmerseAssistant != null) {
            mImmerseAssistant.onScroll(view, firstVisibleItem);
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

        public final void loadCurrentTab() {
        final long channelId = getCurrentTabChannelId();
        // Nothing is loaded without a valid channel id or when the API base URL is empty.
        // Otherwise a ChannelLoadTask is posted on ThreadManager queue 1.
        if (channelId >= 0 && !StringUtils.isEmpty(NetworkConfig.AppRuntime.getInstance().getApiConfig().getBaseUrl())) {
            ThreadManager.post(1, new ChannelLoadTask(this, channelId));
        }
    }

    public final long getCurrentChannelId() {
        return getChannelId(getCurrentTab());
    }

    
    public final int getTabIndexById(long channelId) {
        // Returns -1 when no adapter exists.
        return mChannelController == null ? -1 : mChannelController.findPositionById(channelId);
    }

    public final View getTabView(int index) {
        return mChannelView == null ? null : mChannelView.getTabView(index);
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        setBackgroundColor(ResTools.getColor("default_white"));

        if (mChannelView != null) {
            mChannelView.setBackgroundColorName("default_white");
        }

        if (mTitleView != null) {
            mTitleView.onThemeChanged();
            // The number of children in the tab bar is used as the number of tab pages to retheme.
            int count = mTitleView.tabBar.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getTabView(i);
                if (view instanceof InfoFlowChannelContentTab) {
                    ((InfoFlowChannelContentTab)view).onThemeChanged();
                }
            }
        }
        if (mTopMaskView != null) {
            mTopMaskView.setMaskColor(ResTools.getColor("default_gray10"));
        }
    }

    public final void updateTabItems(List channelItems, List tabItems) {
        // Returns without change when the lists match, when either list is null, or when the tab
        // bar already holds at least as many items as channelItems. The selected index is the
        // first pinned item, otherwise the position of the current channel, otherwise 0. For [A,
        // B(pinned), C] it is 1.
        if (!InfoFlowUtils.isItemListChanged(channelItems, tabItems)) {
            return;
        }

        if (mTitleView != null) {
            int count = mTitleView.tabBar.getItemCount();

            if (tabItems == null || channelItems == null || count >= channelItems.size()) {
                return;
            }
            mSelectedIndex = -1;
            for (int i = 0; i < tabItems.size(); i++) {
                ChannelItem channelItem = (ChannelItem) tabItems.get(i);
                if (channelItem.pinned) {
                    mSelectedIndex = i;
                    break;
                }
            }

            if (mSelectedIndex == -1) {
                long channelId = getCurrentChannelId();
                for (int i = 0; i < tabItems.size(); i++) {
                    ChannelItem ci = (ChannelItem) tabItems.get(i);
                    if (ci.id == channelId) {
                        mSelectedIndex = i;
                        break;
                    }
                }
            }

            mTabItems = tabItems;
            if (mSelectedIndex < 0) {
                mSelectedIndex = 0;
            }

            mTitleView.updateChannels(mTabItems, mSelectedIndex);
        }
    }

        /**
         * Reapplies the title theme and switches every loaded content tab into or out of the dark
         * theme.
         */
        private void applyTabTheme(boolean night) { if (mTitleView != null) {
            mTitleView.onThemeChanged();
            int count = mTitleView.tabBar.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getTabView(i);
                if (view instanceof InfoFlowChannelContentTab) {
                    InfoFlowChannelContentTab tab = (InfoFlowChannelContentTab)view;
                    if (night) {
                        tab.enableDarkTheme();
                    } else {
                        tab.disableDarkTheme();
                    }
                }
            }
        }
    }

    @Override
    public final void updateThemeStyle(float from, float to, int state) {
        int color1 = ResTools.getColor("default_white");
        int color2 = ResTools.getColor("infoflow_item_video_bg_color");

        setBackgroundColor(ResTools.getTemporalColor(color1, color2, from));

        if (mTopMaskView != null) {
            mTopMaskView.setMaskColor(ResTools.getTemporalColor(ResTools.getColor("default_gray10"), color2, from));
        }

        if (state == 2 || state == 1) {
            boolean enable = state == 1;
            if (enable) {
                MediaAbTest.enabled = true;
                View tabView = getCurrentTabView();
                if (tabView instanceof InfoFlowChannelContentTab) {
                    ((InfoFlowChannelContentTab) tabView).enableDarkTheme();
                }
                if (mChannelView != null) {
                    mChannelView.setBackgroundColorName("infoflow_item_video_bg_color");
                }
                applyTabTheme(true);
            } else {
                MediaAbTest.enabled = false;
                View tabView = getCurrentTabView();
                if (tabView instanceof InfoFlowChannelContentTab) {
                    ((InfoFlowChannelContentTab) tabView).disableDarkTheme();
                }
                if (mChannelView != null) {
                    mChannelView.setBackgroundColorName("default_white");
                }
                applyTabTheme(false);
            }

            if (uiObserver != null) {
                uiObserver.handleAction(506, null, null);
            }
        }

        if (Settings2.isTintEnabled()) {
            // The tint is only applied when a paint object exists.
            if (mPaint != null) {
                mPaint.setColor(ResTools.getTemporalColor(ResTools.getColor("default_white"), Color.BLACK, from));
                invalidate();
            }
        }
    }
}
