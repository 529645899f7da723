/*
 * Hosts the channel tab bar and the paged channel lists, and rebuilds both each time setChannels
 * receives a channel list; switchToTabWithOffset keeps the two in step. List scroll events, window
 * switches and UI actions all arrive here. handleAction first offers each action to the video
 * assistant, then handles a fixed set of action codes itself, and passes everything else up to the
 * UI observer. Refreshes run as tasks posted through ThreadManager (RefreshTimeTask,
 * AdjacentChannelTask, ListScrollRunnable). The refreshPending flag and RefreshProgressTask drive
 * a pull-header progress animation until onRefreshFinished clears the flag. Until setChannels has
 * run, the tab and channel-id getters return -1 or null, because the tab bar, channel view and
 * content adapter are created only there.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.uc.application.infoflow.model.articlemodel.ArticleListManager;
import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.articlemodel.PendingCardMap;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.InterestCardArticle;
import com.uc.application.infoflow.model.channelmodel.IInfoFlowChannelListDataCallback;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelModel;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelTipsModel;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.business.ConfigHelper;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.NotificationIds;
import com.uc.framework.ObservableFrameLayout;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.ui.widget.TabPagerEdgeEffectScrollListener;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.media.IVideoListOperator;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.qiqu.FloatingView;
import com.uc.infoflow.qiqu.business.qiqu.QiquChannelUtil;
import com.uc.infoflow.qiqu.business.qiqu.model.ActivityData;
import com.uc.infoflow.qiqu.business.qiqu.model.ChannelMenu;
import com.uc.infoflow.qiqu.business.qiqu.model.MenuParser;
import com.uc.infoflow.qiqu.channel.controller.ChannelContentAdapter;
import com.uc.infoflow.qiqu.channel.controller.InterestCardManager;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.base.EdgeMaskView;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousCardView;
import com.uc.infoflow.qiqu.channel.widget.interest.InterestWidget;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;
import com.uc.infoflow.qiqu.channel.widget.video.VideoManager;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.uc.infoflow.qiqu.base.params.ParamKeys.*;

/**
 * Serves as the scroll listener for the channel lists, the edge-effect listener for the pager, the
 * UI observer for its child views and the video list operator for MediaPlayerManager. The
 * constructor binds that last role, and action 493 binds it again.
 */
public final class ChannelController extends ObservableFrameLayout implements AbsListView.OnScrollListener, TabPagerEdgeEffectScrollListener, IUiObserver, IVideoListOperator, HomeChannelPage {
    public InfoFlowChannelView channelView;
    /**
     * Cleared, and hasTabChanged set, when action 4 reports a move between two different tabs;
     * nothing in this class sets it back to true.
     */
    public boolean tabChangeHandled;
    private EdgeMaskView topEdgeMask;
    /**
     * The newest full channel list accepted by updateChannelList, which hands it to the tab bar
     * together with selectedIndex.
     */
    public List<ChannelItem> cachedList;
    private boolean hasTabChanged;
    public boolean tabSwitchedFlag;
    /**
     * True when setChannels found a running operation mark whose summed duration differs from the
     * stored value; the tab bar's add tip icon is shown in exactly that case.
     */
    public boolean hasLiveChannel;
    /**
     * Set for window states 1, 2 and 1001, and cleared for every other state and by
     * onRefreshFinished; updateRefreshWaitingProgress advances the header only while it is true.
     */
    public boolean refreshPending = false;
    /** The current tab's pull header progress shown while a refresh is pending (0 to 1). */
    private float refreshWaitingProgress;
    /**
     * Result of the last updateChannelList comparison; the tab bar is rebuilt only when it is
     * true.
     */
    public boolean listChanged = false;
    /**
     * Latches after the first time the first visible item passes index 3, so action 317 is sent up
     * once per controller.
     */
    private boolean interestCardShown;
    private final int modeNone;
    private final int modeRefresh;
    private final int modeAppend;
    private boolean firstLayout = true;
    private int firstVisiblePosition = 0; // 开始拖动时的第一个可见条目position
    public long liveDuration = 0; // 表示活动持续时间
    public VideoImmerseWinAssistant videoAssistant;
    public TextView hintView;
    public Article pendingArticle;
    public boolean selectedIsDefault = false;
    public int selectedIndex = 0;
    public ChannelTabContainer tabBar;
    public InterestWidget interestCard; // 兴趣卡片
    public FloatingView edgeSlider; // 滑块
    public FrameLayout tabContainer; // tab的容器
    public ChannelContentAdapter channelController = null; // 频道内容适配器
    /**
     * Millisecond timestamp that isInterceptingBack compares with the current time; the delayed
     * tab refresh is posted only when the two differ by more than 1000 ms.
     */
    long lastRefreshTime;
    /**
     * Becomes true once a scroll shows a first visible item past index 0, and stays true until
     * action 4 reports a valid target tab.
     */
    private boolean hasScrolled = false;
    /**
     * First visible item last seen on tab 0; a smaller new value than this marks an upward scroll.
     */
    private int lastFirstVisible = 0;
    /**
     * The unfiltered list given to setChannels; hasActiveLiveTime iterates it as ChannelItem
     * objects, while the adapter and tab bar get only the filtered copy.
     */
    public List articles;
    /**
     * Highest first visible index reached in channel 100; it only ever grows.
     */
    private int lastScrollTop = 0;
    public XiaoJianBottomTip xiaoJianTip; // 右下角的提示
    private boolean layoutDone = false;
    /** Button that folds an expanded image group back; shown while its article is scrolled away. */
    public TextView foldButton;
    /** The article whose image group the fold button folds back. */
    public Article foldedArticle;
    /** Layout the fold button is added to. */
    public ViewGroup foldContainer;
    /** Whether the channel list was edited since the edit window opened. */
    public boolean channelEdited;
    /** Time the channel edit entry was last opened. */
    public long editEntryTimestamp;
    public boolean isPaused;
    public boolean isSpecialPage;
    public boolean pendingDefaultRefresh;
    public boolean suppressAnimation;
    /** 1001 while the page waits for an automatic refresh on its next return to the foreground. */
    public int state;

    /**
     * 超过自动刷新间隔则刷新当前频道，否则只通知频道切换
     */
    static void checkAutoRefresh(ChannelController controller, long lastRefreshSeconds) {
        // The tab index is read before any refresh so that both branches notify about the same
        // tab.
        int currentTab = controller.getCurrentTab();
        // lastRefreshSeconds must be in seconds, because it is compared with this seconds value.
        // Example: interval 600, last refresh 700 s ago: 700 > 600, so the refresh branch runs.
        long nowSeconds = System.currentTimeMillis() / 1000L;
        long interval = InfoFlowUtils.getArticleUpdateInterval();
        // An interval of 0 or below turns auto refresh off, and the method then only reports the
        // tab change as a user action.
        if (interval > 0L && nowSeconds - lastRefreshSeconds > interval) {
            if (controller.channelView != null) {
                // The tab is started before action 23 is sent, so the list is active when the
                // cleared, page-0 refresh for its channel key comes back.
                controller.channelView.startCurrentTab();
            }
            // fromUser is false here, which marks the change as triggered by the refresh and not
            // by the user.
            controller.notifyTabChanged(currentTab, false);
            ActionParams actionParams = ActionParams.obtain();
            actionParams.put(AUTO_REFRESH, true);
            actionParams.put(CLEAR_LIST, true);
            actionParams.put(REFRESH_TYPE, 0);
            actionParams.put(CHANNEL_ID, controller.getCurrentTabId());
            actionParams.put(PAGE_NUM, 0);
            controller.handleAction(23, actionParams, null);
            // The params come from a pool and are recycled right after the synchronous
            // handleAction call, so nothing may keep a reference to them.
            actionParams.recycle();
        } else {
            controller.notifyTabChanged(currentTab, true);
        }
    }

    /**
     * 刷新当前频道，并延迟处理相邻频道
     */
    static void preloadAdjacentChannels(ChannelController controller) {
        int currentTab = controller.getCurrentTab();
        // The window covers the current tab and its direct neighbours, clamped to valid indexes.
        // Example: current tab 3 of 4 channels gives indexes 2 to 3; current tab 0 gives 0 to 1.
        int index = Math.max(0, currentTab - 1);
        int last = Math.min(currentTab + 1, controller.channelView != null ? controller.channelView.getChannelCount() - 1 : 0);
        for (; index <= last; index++) {
            if (index == currentTab) {
                // Only the visible tab refreshes at once. Each neighbour is posted to thread 2
                // with a 500 ms delay, so its load does not compete with the current one.
                controller.refreshCurrentChannel();
            } else {
                ThreadManager.postDelayed(2, new AdjacentChannelTask(controller, index), 500L);
            }
        }
    }

    static ChannelItem findCurrentChannel(ChannelController controller) {
        ChannelItem result = null;
        if (controller.channelController != null) {
            ChannelContentAdapter adapter = controller.channelController;
            // Matching uses getItemId, the same lookup as getCurrentChannelId, and compares it
            // with each item's id field.
            long channelId = controller.getCurrentChannelId();
            if (adapter.items != null) {
                for (int i = 0; i < adapter.items.size(); i++) {
                    if (((ChannelItem) adapter.items.get(i)).id == channelId) {
                        return (ChannelItem) adapter.items.get(i);
                    }
                }
                // Returns null when no adapter item has the current id, or when the adapter or its
                // items list is missing.
                return null;
            }
        }
        return result;
    }

    /**
     * 让待处理文章对应的卡片做动画，然后隐藏提示
     */
    static void highlightPendingArticle(ChannelController controller) {
        if (controller.pendingArticle != null) {
            // Only the visible tab is searched, and only among attached list children, so a
            // pending article that has scrolled off screen gets no highlight.
            View currentTabView = controller.getCurrentTabView();
            if (currentTabView instanceof InfoFlowChannelContentTab) {
                ListView listView = (ListView) ((InfoFlowChannelContentTab) currentTabView).getActiveView();
                for (int i = 0; i < listView.getChildCount(); i++) {
                    View childView = listView.getChildAt(i);
                    if (childView instanceof HumorousCardView) {
                        HumorousCardView cardView = (HumorousCardView) childView;
                        if (StringUtils.equals(cardView.getArticle().getId(), controller.pendingArticle.getId())) {
                            // Every HumorousCardView whose article id equals the pending one is
                            // highlighted for 300, so duplicates in the list are all animated.
                            cardView.highlight(300);
                        }
                    }
                }
            }
            // fadeOutHint also clears pendingArticle, so each pending article is highlighted at
            // most once.
            controller.fadeOutHint();
        }
    }

    public ChannelController(Context context, IUiObserver uiCallback) {
        super(context, uiCallback);
        this.tabSwitchedFlag = false;
        this.hasTabChanged = false;
        this.tabChangeHandled = false;
        this.interestCardShown = false;
        this.hasLiveChannel = false;
        this.modeNone = 0;
        this.modeRefresh = 1;
        this.modeAppend = 2;
        // Registration for APP_FOREGROUND_CHANGED lets the page react when the app returns to the
        // foreground.
        NotificationCenter.getInstance().register(this, NotificationIds.APP_FOREGROUND_CHANGED);
        // The video assistant is created before binding, because handleAction sends every action
        // to it first.
        this.videoAssistant = new DetailVideoAssistant(this, this.uiObserver);
        MediaPlayerManager.getInstance().bindVideoListOperator(this);
    }

    /** Refreshes the current channel when it is older than the update interval. */
    public final void autoRefresh() {
        // No age check happens here: refreshCurrentChannel starts RefreshTimeTask whenever the
        // current tab has a channel key and a base URL is configured.
        refreshCurrentChannel();
    }

    /** Loads the channel list again (not from the local copy first) and rebuilds the tabs, keeping the current tab. */
    @Override
    public final void reloadChannels() {
        // The callback may run after the user has switched tabs, so the current tab is read inside
        // it and not captured beforehand.
        InfoFlowChannelModel.getInstance().reloadChannels(new IInfoFlowChannelListDataCallback() {
            @Override
            public void onChannelListData(List list) {
                if (list != null && !list.isEmpty()) {
                    // A missing pager gives tab -1, which Math.max turns into 0. Passing true
                    // keeps the old tab bar scroll position across the rebuild.
                    setChannels(list, Math.max(0, getCurrentTab()), true);
                }
            }
        });
    }

    /**
     * 每次拿到频道列表时重建UI
     */
    public final void setChannels(List items, int defaultTab, boolean cachePagerStates) {
        ChannelTabBar.ChannelTabInfo previousTabInfo = null;
        // Keeps the old tab bar's scroll offset and selected index, which are applied to the new
        // tab bar below. The offset goes into the info's channelId field.
        if (this.tabBar != null && cachePagerStates) {
            ChannelTabBar channelTabBar = this.tabBar.getTabBar();
            previousTabInfo = new ChannelTabBar.ChannelTabInfo();
            previousTabInfo.channelId = channelTabBar.tabBar.scrollOffset;
            previousTabInfo.tabIndex = channelTabBar.tabBar.getSelectedIndex();
        }
        if (this.tabContainer != null) {
            removeView(this.tabContainer);
            // The hint view lived inside the removed container, so the reference is dropped with
            // it.
            this.hintView = null;
        }
        this.tabContainer = new FrameLayout(getContext());
        this.articles = items;
        // Tab bar and adapter must both get this one filtered list, so that tab indexes and
        // adapter positions refer to the same channels.
        List filteredChannels = InfoFlowUtils.filterVisibleItems(items);
        this.tabBar = new ChannelTabContainer(getContext(), filteredChannels, defaultTab, this);
        // -1 is MATCH_PARENT. The tab bar takes the full width at the title height, and the pager
        // and edge mask below are pushed down by that same height.
        this.tabBar.setLayoutParams(new FrameLayout.LayoutParams(-1, ChannelTabBar.getTitleHeight()));
        // previousTabInfo is null on a first build or when cachePagerStates is false, and
        // applyChannelInfo receives it as it is.
        this.tabBar.getTabBar().applyChannelInfo(previousTabInfo);
        this.channelController = new ChannelContentAdapter(getContext(), this, this, 0);
        this.channelController.setItems(filteredChannels);
        this.channelView = new InfoFlowChannelView(getContext(), this.channelController, this);
        // The pager is reset before it is attached and before setEdgeEffectListener, so
        // edge-effect scrolls go to onEdgeEffectScroll only for the fresh view.
        this.channelView.reset();
        this.tabContainer.addView(this.tabBar);
        this.channelView.setEdgeEffectListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        addView(this.tabContainer, layoutParams);
        layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.topMargin = ChannelTabBar.getTitleHeight();
        // The channel view is added after the tab bar and the edge mask after it, so the one-pixel
        // mask is drawn over the top edge of the lists.
        this.tabContainer.addView(this.channelView, layoutParams);
        this.topEdgeMask = new EdgeMaskView(getContext(), EdgeMaskView.DirectionState.TOP);
        this.topEdgeMask.setMaskColor(ResTools.getColor("default_gray10"));
        this.topEdgeMask.setSizes(ResTools.dpToPxI(1.0f), 0);
        layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = ChannelTabBar.getTitleHeight();
        this.tabContainer.addView(this.topEdgeMask, layoutParams);
        // Tab 0 is never switched to here; an out-of-range defaultTab also leaves the pager on its
        // initial tab.
        if (defaultTab > 0 && defaultTab < filteredChannels.size()) {
            switchToTab(defaultTab, false, false);
        }
        if (hasActiveLiveTime()) {
            this.hasLiveChannel = true;
            // 0 is View.VISIBLE; the add tip icon stays visible until hideAddTip runs on a later
            // rebuild.
            this.tabBar.getTabBar().addTipIcon.setVisibility(0);
        } else {
            this.hasLiveChannel = false;
            this.tabBar.getTabBar().hideAddTip();
        }
        // Every rebuild leaves edit mode on the adapter and all tabs.
        setPullRefresh(false);
    }

    /**
     * 判断是否有正在生效的频道运营标记，且总时长与上次记录的不同
     */
    private boolean hasActiveLiveTime() {
        boolean hasActive = false;
        // With no articles the old liveDuration is kept and the result is false.
        if (this.articles != null && this.articles.size() != 0) {
            this.liveDuration = 0L;
            long now = System.currentTimeMillis();
            Iterator<ChannelItem> iterator = this.articles.iterator();

            while (iterator.hasNext()) {
                ChannelItem channelItem = iterator.next();
                // A mark counts only while now lies strictly between its start and end. Example:
                // start 1000, end 5000, now 3000 adds 4000 to liveDuration.
                if (!StringUtils.isEmpty(channelItem.opMark) && (channelItem.opMarkStart > 0L || channelItem.opMarkEnd > 0L) && now > channelItem.opMarkStart && now < channelItem.opMarkEnd) {
                    this.liveDuration += channelItem.opMarkEnd - channelItem.opMarkStart;
                }
            }

            if (this.liveDuration <= 0L) {
                hasActive = false;
            } else {
                long tmp = DeviceStore.getLongValueDefault("A6A5FE2B91D273C68E7BA9F6CDEE0CF1");
                // The mark is active only when the summed duration differs from the stored long
                // value, so a duration equal to the stored one reports false.
                hasActive = tmp != this.liveDuration;
            }
        }
        return hasActive;
    }

    public final long getCurrentTabId() {
        // Uses the adapter's item key, while getCurrentChannelId uses the item id; both return -1
        // without an adapter.
        return this.channelController == null ? -1L : this.channelController.getItemKey(this.getCurrentTab());
    }

    public final long getCurrentChannelId() {
        return getChannelIdAt(this.getCurrentTab());
    }

    private long getChannelIdAt(int index) {
        return this.channelController == null ? -1L : this.channelController.getItemId(index);
    }

    public final int getCurrentTab() {
        // -1 means no pager has been built yet, and callers pass that value on as an index.
        return this.channelView == null ? -1 : this.channelView.pager.getCurrentTab();
    }

    public final int indexOfChannel(long channelId) {
        // -1 without an adapter; otherwise the adapter's findPositionById result.
        return this.channelController == null ? -1 : this.channelController.findPositionById(channelId);
    }

    public final View getCurrentTabView() {
        return this.channelView == null ? null : this.channelView.pager.getCurrentTabView();
    }

    /**
     * 获取当前list widget
     */
    public final ListView getCurrentListView() {
        View v = this.getCurrentTabView();
        // Yields null for any tab view that is not a channel content tab; otherwise the active
        // view is cast to ListView.
        ListView listView = v instanceof InfoFlowChannelContentTab ? (ListView)((InfoFlowChannelContentTab)v).getActiveView() : null;
        return listView;
    }

    public final View getTabViewAt(int index) {
        return this.channelView == null ? null : this.channelView.getTabView(index);
    }

    /** The tab switch a posted TabSelectTask asks for: no source flag. */
    final void switchToTab(int index, boolean animation) {
        switchToTab(index, animation, false);
    }

    private void switchToTab(int index, boolean animation, boolean source) {
        switchToTabWithOffset(index, animation, source, false, -1);
    }

    public final void switchToTabWithOffset(int indexTo, boolean animated, boolean smooth, boolean scrollTabBar, int scrollX) {
        // Negative indexes, including the -1 from getCurrentTab with no pager, are ignored
        // completely.
        if (indexTo >= 0) {
            if (this.tabBar != null) {
                // The tab bar is updated before the pager so the indicator and the page change for
                // the same switch.
                this.tabBar.getTabBar().selectChannel(indexTo, scrollTabBar);
            }

            if (this.channelView != null) {
                this.channelView.switchToTab(indexTo, animated, smooth, scrollX);
            }
        }

    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only on the first layout pass, once the current tab has a size and its list can
        // compute what is visible.
        if (this.firstLayout) {
            this.firstLayout = false;
            View currentTabView = getCurrentTabView();
            if (currentTabView instanceof InfoFlowChannelContentTab) {
                InfoFlowChannelContentTab tab = (InfoFlowChannelContentTab) currentTabView;
                if (tab.contentListView != null) {
                    // Command 0 goes to the list first; then action 44 with the list is sent
                    // through the tab's observer.
                    tab.contentListView.processCommand(0, null, null);
                    ActionParams param = ActionParams.obtain();
                    param.put(VIEW, tab.contentListView);
                    tab.observer.handleAction(44, param, null);
                    param.recycle();
                }
            }

        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP. A back release with an attached
        // interest card is consumed here and starts the card's fade-out.
        if (event.getKeyCode() == 4 && event.getAction() == 1 && Utilities.isHaveKeyDownEvent && this.isInterestCardAttached()) {
            // The clicked flag makes repeated back presses during the fade run fadeOut only once,
            // while every such press is still consumed.
            if (!this.interestCard.clicked) {
                this.interestCard.clicked = true;
                this.interestCard.fadeOut();
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        if (this.channelView != null) {
            if (this.tabBar != null) {
                ChannelTabContainer channelTabContainer = this.tabBar;
                if (channelTabContainer.tabBar != null) {
                    channelTabContainer.tabBar.onThemeChanged();
                }

                // The tab strip's child count serves as the number of tabs. Each content tab found
                // at one of those indexes is re-themed, and other views are skipped.
                for(int i = 0; i < this.tabBar.getTabBar().tabBar.getChildCount(); ++i) {
                    View v = this.getTabViewAt(i);
                    if (v instanceof InfoFlowChannelContentTab) {
                        ((InfoFlowChannelContentTab)v).onThemeChanged();
                    }
                }
            }

            if (this.topEdgeMask != null) {
                this.topEdgeMask.setMaskColor(ResTools.getColor("default_gray10"));
            }
        }

    }

    public final void refreshCurrentChannel() {
        long channelId = getCurrentTabId();
        // Nothing is queued without a valid channel key or with an empty base URL.
        if (channelId >= 0L && !StringUtils.isEmpty(NetworkConfig.AppRuntime.getInstance().getApiConfig().getBaseUrl())) {
            ThreadManager.execute(new RefreshTimeTask(this, channelId));
        }
    }

    public final void notifyTabChanged(int index, boolean fromUser) {
        ActionParams actionParams = ActionParams.obtain();
        // The channel key is looked up for the index passed in, not for the current tab; without
        // an adapter it is -1.
        actionParams.put(CHANNEL_ID, this.channelController == null ? -1L : this.channelController.getItemKey(index));
        actionParams.put(PAGE_NUM, 0);
        actionParams.put(USER_ACTION, fromUser);
        this.uiObserver.handleAction(17, actionParams, null);
        actionParams.recycle();
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                // The first visible position is recorded only when a touch drag starts; flings and
                // idle states leave it unchanged.
                firstVisiblePosition = view.getFirstVisiblePosition();
                break;
            default:
                break;
        }
        if (videoAssistant != null) {
            // The video assistant gets the state before the external listener, the same order
            // onScroll uses.
            videoAssistant.onScrollStateChanged(view, scrollState);
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * 列表的onScroll事件，处理标题提示、兴趣卡片等，并转发给其他监听者
     */
    @Override
    public final void onScroll(AbsListView mListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int currentTab = getCurrentTab();
        long channelId = getChannelIdAt(currentTab);
        // Only channel 100 tracks its deepest first visible item.
        if (channelId == 100L && firstVisibleItem > this.lastScrollTop) {
            this.lastScrollTop = firstVisibleItem;
        }

        if (!this.hasScrolled) {
            boolean hasHandled = firstVisibleItem > 0;
            this.hasScrolled = hasHandled;
        }

        // Index 3 is the threshold: the first scroll whose first visible item is 4 or higher sends
        // action 317 once.
        if (firstVisibleItem > 3 && !this.interestCardShown) {
            this.uiObserver.handleAction(317, null, null);
            this.interestCardShown = true;
        }

        if (currentTab == 0 && this.lastFirstVisible != firstVisibleItem) {
            int previousFirstItem = this.lastFirstVisible;
            boolean scrollUp = false;
            // Upward scrolling means the new first item is above the previous one while the list
            // has children.
            if (mListView != null && mListView.getChildCount() > 0 && previousFirstItem > firstVisibleItem) {
                scrollUp = true;
            }

            // The title tip is offered only on tab 0, after scrolling up with more than 20 items
            // reached, and only while the stored boolean is false. It is set true right after, so
            // the tip appears once per install.
            if (scrollUp && firstVisibleItem + visibleItemCount > 20 && this.tabBar != null && !DeviceStore.getBooleanValue("216a2323ffdffd29ab553ab373f5c245")) {
                ActionParams actionParams = ActionParams.obtain();
                com.uc.infoflow.qiqu.channel.widget.channel.tabbar.ChannelTabBar tabStrip = this.tabBar.getTabBar().tabBar;
                // A tab index outside the strip sends a null VIEW.
                actionParams.put(VIEW, tabStrip.isValidIndex(currentTab) ? tabStrip.getChildAt(currentTab) : null);
                actionParams.put(TITLE_TIP, ResTools.getUCString(R.string.infoflow_channel_title_tips));
                this.uiObserver.handleAction(3, actionParams, null);
                actionParams.recycle();
                DeviceStore.putBooleanValue("216a2323ffdffd29ab553ab373f5c245", true);
            }

            // Updated only on tab 0, so returning to tab 0 compares against the value from the
            // last time it was visible.
            this.lastFirstVisible = firstVisibleItem;
        }

        // interest widget show
        InterestCardManager manager = InterestCardManager.getInstance();
        channelId = this.getChannelIdAt(currentTab);
        // shouldShowTip is cleared once a card is queued, so at most one interest card is queued
        // until the manager raises the flag again.
        if (manager.shouldShowTip) {
            int visibleCount = firstVisibleItem + visibleItemCount;
            // visibleCount is the index just past the last visible item; beyond 105 nothing
            // happens and lastVisibleCount is not updated.
            if (visibleCount <= 105) {
                boolean canShow = true;
                if (channelId == 100L) {
                    // The first level is reached by crossing 15. Example: last count 10, now 16
                    // gives reachFirstLevel.
                    boolean reachFirstLevel = manager.lastVisibleCount < 15 && visibleCount >= 15;
                    // Later levels need a larger count whose card level is above the level of the
                    // last count.
                    boolean reachNextLevel = manager.lastVisibleCount >= 15 && visibleCount > manager.lastVisibleCount
                            && InterestCardManager.getCardLevel(visibleCount) > InterestCardManager.getCardLevel(manager.lastVisibleCount);
                    if (reachFirstLevel || reachNextLevel) {
                        int level = InterestCardManager.getCardLevel(manager.lastVisibleCount);
                        // The flag is read for the level of the previous count, not the new one; a
                        // nonzero flag or an out-of-range level blocks the card.
                        if ((level >= 0 && level < manager.levelFlags.length ? manager.levelFlags[level] : 0) != 0) {
                            canShow = false;
                        }
                    } else {
                        canShow = false;
                    }
                    // In channel 100 the count is stored on every scroll within the limit, whether
                    // or not a level was crossed.
                    manager.lastVisibleCount = visibleCount;
                } else {
                    canShow = false;
                }
                if (canShow && manager.isEnabled) {
                    manager.shouldShowTip = false;
                    if (!manager.hasCardType()) {
                        // The card type is set before queuing, so hasCardType is true on later
                        // passes and no second card is built.
                        manager.currentCardType = CardTypes.idConst30;
                        InfoFlowChannelArticleModel model = InfoFlowChannelArticleModel.getInstance();
                        InterestCardArticle card = new InterestCardArticle();
                        ArticleListManager articleListManager = model.channelDataStore;
                        // Without a pending-card store the type is still set and the flag cleared,
                        // but no card is queued.
                        if (articleListManager.pendingCards != null) {
                            PendingCardMap pendingCardMap = articleListManager.pendingCards;
                            if (pendingCardMap.indexMap == null) {
                                pendingCardMap.indexMap = new HashMap<>();
                            }
                            // Cards are queued under channel 100, and the map and its list are
                            // created on first use.
                            ArrayList list = (ArrayList)pendingCardMap.indexMap.get(100L);
                            if (list == null) {
                                list = new ArrayList<>();
                                pendingCardMap.indexMap.put(100L, list);
                            }

                            list.add(card);
                        }
                    }
                }
            }
        }

        if (this.videoAssistant != null) {
            this.videoAssistant.onScroll(mListView, firstVisibleItem);
        }

        if (this.scrollListener != null) {
            this.scrollListener.onScroll(mListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }

    /**
     * 更新频道列表
     */
    public final void updateChannelList(List oldList, List newItems) {
        // The tab bar is rebuilt only when InfoFlowUtils reports a change and a tab bar exists.
        this.listChanged = InfoFlowUtils.isItemListChanged(oldList, newItems);
        if (this.listChanged && this.tabBar != null) {
            int index = this.tabBar.getTabBar().tabBar.getSelectedIndex();
            // The selected tab index must be valid in the old list, because the old channel at
            // that index is compared below.
            if (newItems != null && oldList != null && index < oldList.size()) {
                this.selectedIsDefault = false;
                long currentChannelId = ((ChannelItem)oldList.get(index)).id;
                this.selectedIndex = -1;
                long whatToday = 100L;

                for(int i = 0; i < newItems.size(); ++i) {
                    // The first pinned channel in the new list wins the selection and becomes the
                    // default id; with no pinned channel the default stays 100.
                    if (((ChannelItem)newItems.get(i)).pinned) {
                        whatToday = ((ChannelItem)newItems.get(i)).id;
                        this.selectedIndex = i;
                        break;
                    }
                }

                if (this.selectedIndex == -1) {
                    // Without a pinned channel, the channel the pager shows keeps its position in
                    // the new list.
                    long shownChannelId = this.getCurrentChannelId();

                    for(int i = 0; i < newItems.size(); ++i) {
                        if (((ChannelItem)newItems.get(i)).id == shownChannelId) {
                            this.selectedIndex = i;
                            break;
                        }
                    }
                }

                // selectedIsDefault is true when the channel that was selected before equals the
                // default id. Example: old selection 100 and no pinned channel gives true.
                if (currentChannelId == whatToday) {
                    this.selectedIsDefault = true;
                }

                this.cachedList = newItems;
                // A channel that has disappeared from the new list falls back to tab 0.
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }

                this.tabBar.getTabBar().updateChannels(this.cachedList, this.selectedIndex);
            }
        }
    }

    public static List toChannelList(List items) {
        // Same filter that setChannels applies, so its result matches the indexes of the tab bar.
        return InfoFlowUtils.filterVisibleItems(items);
    }

    public final boolean isInterestCardAttached() {
        boolean attached = false;
        // Attached means the interest card has a parent view; a created but detached card does not
        // count.
        if (this.interestCard != null && this.interestCard.getParent() != null) {
            attached = true;
        }
        return attached;
    }

    @Override
    public final boolean isInterceptingBack() {
        if (this.channelView != null) {
            // The back key resumes and restarts the current tab, and the method always returns
            // true, so back never leaves this page.
            this.channelView.resumeCurrentTab();
            this.channelView.startCurrentTab();
            int tab = getCurrentTab();
            long nowInMillis = System.currentTimeMillis();
            long refreshInterval = 1000L;
            // A refresh is posted only when lastRefreshTime is more than 1000 ms from now in
            // either direction; TabRefreshTask then runs 200 ms later for the tab read above.
            if (Math.abs(nowInMillis - this.lastRefreshTime) > refreshInterval) {
                postDelayed(new TabRefreshTask(this, tab, 5), 200L);
            }
        }

        // The stored flag is written the first time this runs and left as it is afterwards.
        if (!DeviceStore.getBoolean("DC9751FEA112240C335DDA832F81CAEB", false)) {
            DeviceStore.setBoolean("DC9751FEA112240C335DDA832F81CAEB", true);
        }

        return true;
    }

    @Override
    public final boolean handleAction(int what, ActionParams param, ActionParams out) {
        boolean handled = true;
        // The video assistant sees every action first, and a true result ends handling here. If
        // the assistant is null, handled stays true and the action is neither handled nor passed
        // up.
        if (this.videoAssistant != null) {
            handled = this.videoAssistant.handleCommand(what, param);
        }

        if (!handled) {
            switch(what) {
                case 4:
                    if (param != null) {
                        // Action 4 must carry FROM_TAB and TO_TAB integers; unboxing a missing
                        // value throws.
                        int fromTab = (Integer)param.get(FROM_TAB);
                        int toTab = (Integer)param.get(TO_TAB);
                        if (this.channelView != null) {
                            this.channelView.userSelected = false;
                        }

                        if (this.tabBar != null) {
                            // The tab bar is set to FROM_TAB, which is the page the pager has
                            // landed on.
                            this.tabBar.getTabBar().setCurrentTab(fromTab);
                        }

                        // Posted to thread 2 so that it runs after the current dispatch finishes.
                        ThreadManager.post(2, new ChannelRefreshTask3(this));
                        if (toTab >= 0) {
                            this.hasScrolled = false;
                        }

                        if (fromTab != toTab && toTab >= 0) {
                            this.hasTabChanged = true;
                            this.tabChangeHandled = false;
                        }

                        long fromChannelId = this.getChannelIdAt(toTab);
                        // The channel at FROM_TAB becomes the article model's cache limit and gets
                        // the "n" tip, while the channel at TO_TAB gets the "w" tip.
                        long channelId = this.getChannelIdAt(fromTab);
                        InfoFlowChannelArticleModel.getInstance().cacheLimit = channelId;
                        InfoFlowChannelTipsModel.addTips("n", channelId);
                        InfoFlowChannelTipsModel.addTips("w", fromChannelId);
                        // The current tab is told its channel changed only when both ids are valid
                        // and differ.
                        if (fromChannelId >= 0L && channelId >= 0L && fromChannelId != channelId) {
                            View currentTabView = this.getCurrentTabView();
                            if (currentTabView instanceof InfoFlowChannelContentTab) {
                                ((InfoFlowChannelContentTab)currentTabView).onChannelChanged(false);
                            }
                        }

                        if (channelId == getQiquChannelID()) {
                            // An existing tip that is still attached is only shown again; it is
                            // not rebuilt or refilled from config.
                            if (this.xiaoJianTip != null && this.xiaoJianTip.getParent() instanceof ViewGroup) {
                                this.xiaoJianTip.setVisibility(0);
                            } else {
                                try {
                                    // The tip is built only when config holds a JSON array that
                                    // parses into a menu with at least one item; a parse error is
                                    // passed to the silent handler and no tip is built.
                                    JSONArray jsonMenu = new JSONArray(ConfigHelper.getString("qiqu_bottom_tip"));
                                    ChannelMenu menuData = MenuParser.parseMenuItems(jsonMenu);
                                    if (menuData.items != null && menuData.items.size() > 0) {
                                        this.xiaoJianTip = new XiaoJianBottomTip(this.getContext(), menuData, this.uiObserver);
                                        String strJsonActivity = ConfigHelper.getString("qiqu_xiaojian_bubble");
                                        if (StringUtils.isNotEmpty(strJsonActivity)) {
                                            try {
                                                ActivityData activityData = MenuParser.parseActivity(new JSONObject(strJsonActivity));
                                                if (StringUtils.isNotEmpty(activityData.activityId)) {
                                                    String cachedActivityId = DeviceStore.getStringValue("2A463C774260F6AF177D534B9C94076F");
                                                    // A new activity id replaces the stored one and
                                                    // resets the stored shown-state string to "0", so
                                                    // the bubble sequence starts again for each new
                                                    // activity.
                                                    if (!StringUtils.equals(activityData.activityId, cachedActivityId)) {
                                                        DeviceStore.setStringValue("2A463C774260F6AF177D534B9C94076F", activityData.activityId);
                                                        DeviceStore.setStringValue("B8FF1B0C51E9A866E9213CAEBC7F9001", "0");
                                                    }
                                                }

                                                if (this.xiaoJianTip != null) {
                                                    XiaoJianBottomTip tip = this.xiaoJianTip;
                                                    if (activityData.images != null && activityData.images.size() != 0) {
                                                        tip.pageData = activityData;
                                                        // The next bubble is shown only while the stored
                                                        // state is "0" and the tip's index is still within
                                                        // the activity's images.
                                                        if (StringUtils.equals("0", DeviceStore.getStringValue("B8FF1B0C51E9A866E9213CAEBC7F9001"))
                                                                && tip.currentTipIndex < tip.pageData.images.size()) {
                                                            tip.showNextTip();
                                                        }
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                ExceptionHandler.processSilentException(e);
                                            }
                                        }

                                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                                        // 85 is Gravity.BOTTOM | Gravity.RIGHT, which puts the tip
                                        // in the bottom right corner. -2 makes it wrap its
                                        // content.
                                        layoutParams.gravity = 85;
                                        if (!(this.xiaoJianTip.getParent() instanceof ViewGroup)) {
                                            this.addView(this.xiaoJianTip, layoutParams);
                                        }
                                    }
                                } catch (JSONException e) {
                                    ExceptionHandler.processSilentException(e);
                                }
                            }
                        } else {
                            if (this.xiaoJianTip != null) {
                                // 8 is View.GONE. Leaving that channel hides the tip and the hint
                                // but keeps both views for reuse.
                                this.xiaoJianTip.setVisibility(8);
                            }

                            if (this.hintView != null) {
                                this.hintView.setVisibility(8);
                            }
                        }

                        // Action 500 goes up for both the configured channel and channel 100.
                        if ((channelId == getQiquChannelID() || channelId == 100L) && this.uiObserver != null) {
                            this.uiObserver.handleAction(500, null, null);
                        }

                        this.postDelayedRefresh();
                        // The original action is forwarded with CHANNEL_ID replaced by the channel
                        // at FROM_TAB.
                        param.put(CHANNEL_ID, this.getChannelIdAt(fromTab));
                        this.uiObserver.handleAction(what, param, null);
                    }
                    break;
                case 43:
                    if (param != null) {
                        View v = (View)param.get(VIEW);
                        if (v instanceof ListView) {
                            // After action 43 the list's videos are refreshed at once; actions 44
                            // and 45 below wait 500 ms.
                            MediaPlayerManager.getInstance().refreshListVideos((ListView)v, 0L);
                        }
                    }

                    this.postDelayedRefresh();
                    break;
                case 44:
                case 45:
                    if (param != null) {
                        View v = (View)param.get(VIEW);
                        if (v instanceof ListView) {
                            MediaPlayerManager.getInstance().refreshListVideos((ListView)v, 500L);
                        }
                    }
                    break;
                case 200:
                    WaStatTracker.getInstance().enterPosition = 0;
                    if (param != null) {
                        int tabIndex = (Integer)param.get(TAB_INDEX);
                        boolean smooth;
                        // Without an explicit SMOOTH value, the switch animates only when the
                        // target differs from the tab bar's selected tab.
                        if (param.get(SMOOTH) != null) {
                            smooth = (Boolean)param.get(SMOOTH);
                        } else {
                            smooth = this.tabBar.getTabBar().tabBar.getSelectedIndex() != tabIndex;
                        }

                        long p4 = this.getChannelIdAt(tabIndex);
                        InfoFlowChannelTipsModel.addTips("a", p4);
                        // This case assumes setChannels has run, because channelView and tabBar
                        // are used without checks.
                        this.channelView.selectTab(tabIndex, smooth);
                    }
                    break;
                case 212:
                    if (this.tabBar != null) {
                        // Actions 212, 213 and 215 need their integer params; missing ones throw
                        // on unboxing.
                        int position = (Integer)param.get(POSITION);
                        this.tabBar.getTabBar().scrollToTab(position);
                    }
                    break;
                case 213:
                    if (this.tabBar != null) {
                        int fromTab = (Integer)param.get(FROM_TAB);
                        int toTab = (Integer)param.get(TO_TAB);
                        this.tabBar.getTabBar().updateTabOffset(fromTab, toTab);
                    }
                    break;
                case 214:
                    if (this.tabBar != null) {
                        int fromTab = (Integer)param.get(FROM_TAB);
                        int toTab = (Integer)param.get(TO_TAB);
                        this.tabBar.getTabBar().tabBar.refreshIndicator();
                    }
                    break;
                case 215:
                    if (this.tabBar != null) {
                        int channelIndex = (Integer)param.get(POSITION);
                        int scrollOffset = (Integer)param.get(OFFSET);
                        this.tabBar.getTabBar().updateScrollOffset(channelIndex, scrollOffset);
                        int selectedIndex = this.getCurrentTab();

                    }
                    break;
                case 225:
                    if (this.isInterestCardAttached()) {
                        this.removeView(this.interestCard);
                        // A card removed while still animating makes the pager switch to the
                        // current tab again with the animation and source flags set.
                        if (this.interestCard.animating) {
                            this.switchToTab(this.getCurrentTab(), true, true);
                        }

                        if (this.uiObserver != null) {
                            this.uiObserver.handleAction(225, null, null);
                        }
                    }
                    break;
                case 316:
                    // Action 316 turns edit mode on; setChannels turns it off again on the next
                    // rebuild.
                    this.setPullRefresh(true);
                    break;
                case 412: {
                    // Action 412 is reported to stats and then passed up under code 387, because
                    // handled is false here.
                    what = 387;
                    handled = false;
                    StatsReporter.reportGuidanceShow();
                    StatsReporter.reportGuidanceEnd();
                    break;
                }
                case 493:
                    MediaPlayerManager.getInstance().bindVideoListOperator(this);
                    break;
                default:
                    handled = false;
                    break;
            }

            if (!handled) {
                // The original out params go up unchanged, so the observer can fill them for the
                // caller.
                handled = this.uiObserver.handleAction(what, param, out);
            }
        }

        return handled;
    }

    private void setPullRefresh(boolean flag) {
        if (this.channelController != null) {
            // The adapter's flag and every tab's edit mode are set together, so tabs created later
            // by the adapter match the tabs already built.
            this.channelController.inEditMode = flag;
        }

        View[] views = null;
        if (this.channelView != null) {
            // Every child of the pager is updated, not only the visible tab, so neighbouring pages
            // switch mode too.
            views = this.channelView.pager.getAllChildViews();
        }

        if (views != null) {
            int count = views.length;

            for(int i = 0; i < count; ++i) {
                View v = views[i];
                if (v instanceof InfoFlowChannelContentTab) {
                    ((InfoFlowChannelContentTab)v).setEditMode(flag);
                }
            }
        }
    }

    public final int getArticleTopOffset(Article article) {
        // Top offset: type 1 measures from the top of the list's visible rect, with 0 when the
        // card is not on screen.
        return this.getArticleOffset(article, 0, 1);
    }

    public final int getArticleBottomOffset(Article article) {
        // Bottom offset: type 2 measures card bottom minus list bottom, with Integer.MIN_VALUE
        // when the card is not on screen.
        return this.getArticleOffset(article, -2147483648, 2);
    }

    /**
     * 计算文章卡片相对列表可见区域的偏移，找不到时返回默认值
     */
    public final int getArticleOffset(Article article, int modeOrBottom, int type) {
        // The second argument is the value returned when no matching card is visible.
        int offset = modeOrBottom;
        View currentView = this.getCurrentTabView();
        if (currentView instanceof InfoFlowChannelContentTab) {
            ListView listView = (ListView)((InfoFlowChannelContentTab)currentView).getActiveView();

            for (int i = 0; i < listView.getChildCount(); i++) {
                View childView = listView.getChildAt(i);
                if (childView instanceof AbstractInfoFlowCard) {
                    AbstractInfoFlowCard card = (AbstractInfoFlowCard) childView;
                    // The first card child with no article, or a null article argument, ends the
                    // search with the default.
                    if (card == null || card.getArticle() == null || article == null) {
                        return offset;
                    }
                    if (StringUtils.equals(card.getArticle().getId(), article.getId())) {
                        Rect rect = new Rect();
                        // Global visible rects are clipped to the screen, so a partly hidden card
                        // gives a clipped rect.
                        childView.getGlobalVisibleRect(rect);
                        Rect listRect = new Rect();
                        listView.getGlobalVisibleRect(listRect);
                        if (type == 0) {
                            // Type 0 subtracts the full height from the visible bottom to reach
                            // the card's top. Example: visible bottom 700, height 300, list top
                            // 100 gives 300.
                            offset = rect.bottom - childView.getHeight() - listRect.top;
                            return offset;
                        }
                        if (type == 1) {
                            // Example: card top 400 and list top 100 give 300.
                            offset = rect.top - listRect.top;
                            return offset;
                        }
                        if (type == 2) {
                            // Example: card bottom 900 and list bottom 1000 give -100, so a
                            // negative result means the card ends above the list bottom.
                            offset = rect.bottom - listRect.bottom;
                            return offset;
                        }
                    }
                }
            }
        }

        return offset;
    }

    /**
     * 窗口切换时通知当前列表和视频
     */
    @Override
    public final void onWindowSwitched(int windowState, AbstractWindow currentWindow, AbstractWindow targetWindow) {
        super.onWindowSwitched(windowState, currentWindow, targetWindow);
        switch(windowState) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            {
                View view = this.getCurrentTabView();
                if (view instanceof InfoFlowChannelContentTab) {
                    View listWidget = ((InfoFlowChannelContentTab)view).getActiveView();
                    // Only window states 0 to 7 reach the active list, and only when it is an
                    // InfoFlowListView; command 3 carries both windows and the current channel id.
                    if (listWidget != null && listWidget instanceof InfoFlowListView) {
                        ActionParams param = ActionParams.obtain();
                        param.put(WINDOW_STATE, windowState);
                        param.put(TRIGGER_FLAG, 0);
                        param.put(CHANNEL_ID, this.getCurrentChannelId());
                        param.put(PREV_WINDOW, currentWindow);
                        param.put(NEXT_WINDOW, targetWindow);
                        ((InfoFlowListView)listWidget).processCommand(3, param, null);
                        param.recycle();
                    }

                    break;
                }
                break;
            }
            default:
                break;
            case 1001:
                // State 1001 reports the channel entry to stats and then starts a refresh of the
                // current channel.
                WaStatTracker.getInstance().reportChannelEnter(getCurrentChannelId());
                this.refreshCurrentChannel();
                break;
            case 1002:
                MediaPlayerManager.getInstance().requestPreviousVideo();
                break;
        }

        if (this.videoAssistant != null) {
            // States 1 and 2 start immersive video, states 4, 5 and 7 stop it, and state 3 calls
            // preStop on the video manager; other states leave video alone.
            if (windowState != 2 && windowState != 1) {
                if (windowState != 5 && windowState != 7 && windowState != 4) {
                    if (windowState == 3) {
                        VideoManager videoManager = VideoManager.InstanceHolder.get();
                        videoManager.preStop();
                    }
                } else {
                    VideoImmerseWinAssistant.stopImmerse();
                }
            } else {
                this.videoAssistant.startImmerse();
            }
        }

        if (windowState != 1001 && windowState != 2 && windowState != 1) {
            this.refreshPending = false;
        } else {
            // The refresh wait starts for states 1, 2 and 1001: a delayed list refresh is posted,
            // and the header progress restarts from 0 on thread 2.
            this.refreshPending = true;
            this.postDelayedRefresh();
            this.refreshWaitingProgress = 0F;
            ThreadManager.post(2, new RefreshProgressTask(this));
        }

    }

    /**
     * Advances the current tab's pull header by a tenth while a refresh is pending, and has
     * RefreshProgressTask come back in 30 ms until the header is full (about the 300 ms a fresh
     * answer is held back) or the refresh is done. A header that its own pull or refresh moves
     * is left to it.
     */
    final void updateRefreshWaitingProgress() {
        View view = this.getCurrentTabView();
        ChannelTabCell cell = view instanceof InfoFlowChannelContentTab ? ((InfoFlowChannelContentTab) view).contentCell : null;
        // Stepping stops when refreshPending is cleared, when the header has reached 1, or when
        // the cell's refreshState is above 0. Each step adds 0.1, so about ten steps fill the
        // header.
        if (this.refreshPending && cell != null && cell.refreshState <= 0 && this.refreshWaitingProgress < 1F) {
            this.refreshWaitingProgress = Math.min(1F, this.refreshWaitingProgress + 0.1F);
            // Math.min caps the accumulated float steps at exactly 1.
            cell.headerLayout.updateProgress(this.refreshWaitingProgress);
            ThreadManager.postDelayed(2, new RefreshProgressTask(this), 30L);
        }
    }

    /** Called once a channel response has been applied to its tab: no refresh is pending any more. */
    public final void onRefreshFinished() {
        this.refreshPending = false;
    }

    /** Hides the fold button and forgets its article. */
    public final void hideFoldButton() {
        if (this.foldButton != null) {
            this.foldButton.setVisibility(View.GONE);
        }
        // The article is cleared even when no fold button exists.
        this.foldedArticle = null;
    }

    public final void postDelayedRefresh() {
        long delyMillis = -1L;
        // delyMillis is fixed at -1, so ListScrollRunnable always runs on thread 2 after 200 ms.
        ThreadManager.postDelayed(2, new ListScrollRunnable(this), delyMillis < 0L ? 200L : delyMillis);
    }

    private static long getQiquChannelID() {
        // Read from config on each call, with 10070 when no value is set.
        long channel_id = ConfigHelper.getLongWithDefault("qiqu_channel_id", 10070L);
        return channel_id;
    }

    public final void fadeOutHint() {
        if (this.hintView != null) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.hintView, "alpha", 1.0F, 0.0F);
            objectAnimator.setDuration(200L);
            // The listener is added after start; it is still called when the 200 ms animation
            // ends.
            objectAnimator.start();
            objectAnimator.addListener(new ViewHideAnimatorListener(this));
        }

        // The pending article is cleared even when there is no hint view to fade.
        this.pendingArticle = null;
    }

    @Override
    public final void attachVideo(long channelId, View videoView, int videoTop) {
        // Video is placed only when the current tab shows the requested channel; a request for any
        // other channel is dropped.
        InfoFlowChannelContentTab tab = (InfoFlowChannelContentTab)this.getCurrentTabView();
        if (tab != null && tab.getCurrentChannelId() == channelId) {
            tab.playVideoAt(videoView, videoTop);
        }

    }

    final boolean isVideoChannel() {
        String videoId = UcParamService.getInstance().getUcParam("home_tab_video_channel_id");
        long defaultId = 10016L;

        try {
            // A missing or unparsable parameter keeps 10016 as the id compared below.
            defaultId = Long.parseLong(videoId);
        } catch (Exception e) {
        }

        return this.getCurrentChannelId() == defaultId;
    }


    public final int getHeaderAdjustedPosition(int position) {
        ListView listView = this.getCurrentListView();
        if (listView != null) {
            // Converts a data position into a list position. Example: position 2 with one header
            // view gives 3.
            position += listView.getHeaderViewsCount();
        }

        return position;
    }

    @Override
    public final void onEdgeEffectScroll(int i, float offset) {
        // The slider moves only when it exists and the feature is enabled.
        if (this.edgeSlider != null && QiquChannelUtil.getInstance().isFeatureEnabled()) {
            FloatingView sliderView = this.edgeSlider;
            if (i == 1) {
                // Mode 1 tracks the drag: offset 0 puts the slider one window width to the left,
                // and offset 1 puts it at 0.
                sliderView.setTranslationX((offset - 1.0F) * (float)HardwareUtil.windowWidth);
                sliderView.swipeOffset = offset;
            } else if (i == 0 && Math.abs(sliderView.swipeOffset) > 0.0F) {
                // Mode 0 is the release: an offset above 0.3 calls slideMenu(true), and anything
                // smaller calls slideMenu(false). Example: 0.5 gives true.
                if (sliderView.swipeOffset > 0.3D) {
                    sliderView.slideMenu(true);
                } else {
                    sliderView.slideMenu(false);
                }
                // The offset is reset so that a later release without a new drag does nothing.
                sliderView.swipeOffset = 0.0F;
                sliderView.markGuideShown();
            }
        }
    }

    @Override
    public final void onPageScroll(int position) {
        super.onPageScroll(position);
        if (this.channelView != null) {
            // The current tab is stopped while the pager scrolls; isInterceptingBack and
            // checkAutoRefresh start it again.
            this.channelView.stopCurrentTab();
        }
    }
}
