/*
 * Controller for the main info flow window: the constructor adds a hidden top bar, a four-tab
 * bottom bar and a floating button to the window, and tab pages are then fetched lazily and
 * swapped in by onTabChanged. Dispatcher messages open the root window once, switch tabs, and
 * start or stop the home tab hint animation. Notifications keep the user icon badge in step with
 * two counters, apply theme changes and drive tab-stay timing. onTabChanged handles tab changes:
 * it broadcasts TAB_CHANGED, caches pages in tabWindows and reports the previous tab's stay
 * through mStartTime. A guide overlay is animated in on some window state changes and removed by
 * action 341.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uc.base.system.Settings2;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.ObservableFrameLayout;
import com.uc.framework.core.AbstractController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.animation.interpolator.SmoothInterpolator;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.StartupManager;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.base.stat.core.AdStatReporter;
import com.uc.infoflow.qiqu.business.account.config.AccountConfig;
import com.uc.infoflow.qiqu.business.qiqu.QiquChannelUtil;
import com.uc.infoflow.qiqu.business.wemedia.guide.BackgroundFadeListener;
import com.uc.infoflow.qiqu.business.wemedia.guide.UserGuideView;
import com.uc.infoflow.qiqu.channel.widget.channel.HomeChannelPage;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView.ITabChangedListener;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView.TabInfo;
import com.uc.model.DeviceStore;
import com.uc.base.system.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class InfoFlowMainWindow extends AbstractController implements IDefaultWindowCallBacks, IUiObserver, ITabChangedListener {
    private TopBarView topBar;
    /**
     * Count from the last UNREAD_COUNT_CHANGED event; added to headUpCount to decide whether the
     * user icon badge shows, and zeroed by action 542.
     */
    private int wemediaUnreadCount;
    /**
     * Count from the last HEADUP_COUNT_CHANGED event whose bundle had headup true; summed with
     * wemediaUnreadCount for the badge and zeroed by action 542.
     */
    private int headUpCount;

    /**
     * Pages keyed by tab id, filled lazily by onTabChanged so each page is fetched once and reused
     * on later switches; it may hold null for an id that has no page message.
     */
    private SparseArray tabWindows = new SparseArray();
    private InfoFlowWindow mainWindow;
    /**
     * Guards MSG_OPEN_ROOT_WINDOW so the main window is pushed onto the window stack at most once.
     */
    private boolean rootWindowOpened = false;
    /** Set by the switch-tab messages before they select a tab, so the change is told apart from a tap. */
    private boolean programmaticTabSwitch = false;

    /**
     * Created on first display and kept, so later displays remove and re-add the same view instead
     * of building a new one.
     */
    private UserGuideView guideView;
    private final ControllerContext windowConfig;

    InfoFlowChannelBottomView bottomView;
    FloatButtonView floatButton;

    /**
     * Start of the current tab stay in ms; reset on a tab change, on returning to the foreground
     * and after every recordTabStay.
     */
    private long mStartTime = System.currentTimeMillis();

    public InfoFlowMainWindow(ControllerContext windowConfig) {
        super(windowConfig);
        this.windowConfig = windowConfig;
        // The factory result is the window everything else is added into; its contentLayout hosts
        // the top bar, the bottom container and the guide.
        mainWindow = new InfoFlowWindowFactory(this.windowConfig.mContext, this, this);
        topBar = new TopBarView(this.mContext);
        // Full width, wrap height, with rule 2 (RelativeLayout.ABOVE) placing the bar above the
        // bottom tab bar; it starts hidden until MSG_SHOW_TOP_BAR shows it.
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(-1, -2);
        params.addRule(2, R.id.channelbottomview);
        topBar.setLayoutParams(params);
        topBar.setVisibility(View.GONE);
        mainWindow.contentLayout.addView(topBar);

        FrameLayout bottomBarContainer = new FrameLayout(this.mContext);
        // The container is 54 dp tall and aligned to the parent bottom (rule 12), so the tab bar
        // and the float button sit over the bottom of the page.
        RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(-1, ResTools.dpToPxI(54F));
        pa.addRule(12);
        bottomBarContainer.setLayoutParams(pa);
        // Tab ids are 0 home, 2 video, 1 wemedia or discover, 3 audio; list order sets the
        // on-screen order, while the rest of the class refers to tabs by these ids and indexOfTab
        // turns an id into a child position.
        List<TabInfo> tabItems = new ArrayList(3);
        TabInfo item = new TabInfo(0, "iconRefresh.png", ResTools.getUCString(R.string.bottomtab_refresh),
                "iconRefresh.png", "", "icon_home.png", "icon_home.png", ResTools.getUCString(R.string.bottomtab_home));
        tabItems.add(item);
        item = new TabInfo(2, "icon_video.png", ResTools.getUCString(R.string.bottomtab_video),
                "icon_video.png", "default_white");
        tabItems.add(item);
        String tabName;
        // The third tab's label is chosen once here from the network state at construction;
        // nothing in this class changes it later.
        if(NetworkUtil.isNetworkAvailable()) {
            tabName = ResTools.getUCString(R.string.bottomtab_discover);
        } else {
            tabName = ResTools.getUCString(R.string.bottomtab_wemedia);
        }
        item = new TabInfo(1, "icon_subscribe.png", tabName, "icon_subscribe.png", "");
        tabItems.add(item);

        item = new TabInfo(3, "icon_audio.png", ResTools.getUCString(R.string.bottomtab_audio),
                "icon_audio.png", "");
        tabItems.add(item);

        bottomView = new InfoFlowChannelBottomView(this.mContext, tabItems, this);
        // Tab bar of toolbar height with bottom gravity (80) inside the 54 dp container; its id is
        // the target of the top bar's ABOVE rule.
        FrameLayout.LayoutParams pb = new FrameLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.infoflow_toolbar_height));
        pb.gravity = 80;
        bottomView.setLayoutParams(pb);
        bottomView.setId(R.id.channelbottomview);
        bottomBarContainer.addView(bottomView);
        int bottomBarEdgeMargin = ResTools.getDimenInt(R.dimen.channel_buttombar_edge_margin);
        floatButton = new FloatButtonView(this.mContext);
        int buttonSize = ResTools.dpToPxI(54F);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(buttonSize, buttonSize);
        // Centre the button over the last of the four tab slots
        params2.rightMargin = bottomBarEdgeMargin + ((HardwareUtil.windowWidth - bottomBarEdgeMargin * 2) / 4 - buttonSize) / 2;
        params2.gravity = Gravity.RIGHT;
        bottomBarContainer.addView(floatButton, params2);
        floatButton.setOnClickListener(new FloatButtonClickListener(this));
        mainWindow.contentLayout.addView(bottomBarContainer);
        mainWindow.bottomView = bottomView;
    }

    @Override
    protected final boolean isExitBlocked() {
        return super.isExitBlocked();
    }

    @Override
    public final boolean onWindowKeyEvent(AbstractWindow abstractWindow, int keycode, KeyEvent keyevent) {
        // Returns true for every back-key release, even when neither the toast nor finish runs;
        // key-downs and all other keys are reported unhandled.
        boolean handled = true;
        // A second back press within 2000 ms finishes the activity, otherwise a hint toast is
        // shown and the time stored.
        if (keycode == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_UP) {
            // Acts only when a matching key-down was seen and exit is not blocked; the last-press
            // time is kept on the activity's ExitHelper between presses.
            if (Utilities.isHaveKeyDownEvent && !isExitBlocked()) {
                Context context = AppContextHolder.getContext();
                // Nothing happens if the app context is not an InfoFlowActivity.
                if (context instanceof InfoFlowActivity) {
                    InfoFlowActivity activity = (InfoFlowActivity) context;
                    ExitHelper exitService = activity.exitHelper;
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - exitService.lastBackTime > 2000L) {
                        ToastManager.getInstance().showText(ResTools.getUCString(R.string.more_click_back), 0);
                        exitService.lastBackTime = currentTime;
                    } else {
                        exitService.mActivity.finish();
                    }
                }
            }
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final Object handleMessageSync(Message message) {
        Object result;
        // Returns the selected tab id boxed, or -1 when there is no bottom bar.
        if (MessageIds.MSG_GET_CURRENT_TAB_INDEX == message.what) {
            result = (bottomView != null) ? Integer.valueOf(bottomView.selectedTab) : Integer.valueOf(-1);
        } else if (MessageIds.MSG_GET_BOTTOM_VIEW == message.what) {
            result = bottomView;
        } else {
            // Stores the window's top inset in Settings2, then still falls through to the
            // superclass handler.
            if (MessageIds.MSG_UPDATE_TOP_INSET == message.what) {
                if (mainWindow != null) {
                    Settings2.setTopInset(mainWindow.getTopInset());
                }
            } else if (MessageIds.MSG_GET_HEADER_VIEW == message.what) {
                // Returns the header view directly, skipping the superclass handler.
                return mainWindow.brandTitle;
            }
            result = super.handleMessageSync(message);
        }
        return result;
    }

    @Override
    public final void handleMessage(Message message) {
        if (MessageIds.MSG_OPEN_ROOT_WINDOW == message.what) {
            // Any repeat of this message after the first is ignored.
            if (!rootWindowOpened) {
                windowManager.pushWindow(mainWindow);
                rootWindowOpened = true;
                // Callback order is window stack created, home tab selected, then onSwitchToTab,
                // so the second callback comes after tab 0 was selected.
                if (message.obj instanceof StartupManager.IRootWindowOpened) {
                    ((StartupManager.IRootWindowOpened) message.obj).onCreateWindowStack();
                }
                if (bottomView != null) {
                    bottomView.selectTab(0, true);
                    // arg1 81 asks for an immediate badge refresh and also keeps the startup guide
                    // below from being queued.
                    if (message.arg1 == 81) {
                        msgDispatcher.sendMessageDelayed(MessageIds.MSG_REFRESH_BADGE, 0L);
                    }
                }
                if (message.obj instanceof StartupManager.IRootWindowOpened) {
                    ((StartupManager.IRootWindowOpened) message.obj).onSwitchToTab();
                }
                QiquChannelUtil.getInstance();
                // The startup guide is queued only when the feature is on, the stored flag still
                // holds its default true, arg2 is 0 and arg1 is not 81.
                if (QiquChannelUtil.isFeatureEnabled()) {
                    if (DeviceStore.getBoolean("88B23648CD7954261111CC127703570C", true)) {
                        if (message.arg2 == 0 && message.arg1 != 81) {
                            msgDispatcher.sendMessageDelayed(MessageIds.MSG_SHOW_STARTUP_GUIDE, 0L);
                        }
                    }
                }
            }
        } else if (message.what == MessageIds.MSG_OPEN_IN_HOME_TAB) {
            // A null obj is ignored; otherwise the home tab is selected first and the payload
            // re-sent as MSG_OPEN_INFOFLOW_CONTENT with zero delay.
            if (message.obj != null) {
                if (bottomView != null) {
                    bottomView.selectTab(0, false);
                }
                Message jumpMessage = Message.obtain();
                jumpMessage.what = MessageIds.MSG_OPEN_INFOFLOW_CONTENT;
                jumpMessage.obj = message.obj;
                msgDispatcher.sendMessageDelayed(jumpMessage, 0L);
            }
        } else if (message.what == MessageIds.MSG_RESET_HOME_TAB) {
            if (bottomView != null) {
                // tabs.get(0) is the first list entry, the home tab with id 0, and indexOfTab(0)
                // finds its child; icons, label text and an icon animation range of 1 to 0 are
                // then set on that child.
                TabInfo item = (TabInfo) bottomView.tabs.get(0);
                int tabIndex = bottomView.indexOfTab(0);
                ChannelTabItemView tabView = (ChannelTabItemView) bottomView.getChildAt(tabIndex);
                String iconUrl = item.iconSelected;
                String selectedIconUrl = item.iconNormal;
                tabView.iconView.setBackgroundImages(iconUrl, selectedIconUrl);
                tabView = (ChannelTabItemView) bottomView.getChildAt(tabIndex);
                String itemText = item.labelSelected;
                tabView.setText(itemText);
                tabView = (ChannelTabItemView) bottomView.getChildAt(tabIndex);
                tabView.setIconAnimRange(1.0F, 0.0F);
            }
        } else if (message.what == MessageIds.MSG_SHOW_HOME_TAB_HINT) {
            if (bottomView != null) {
                // Example: stored time T and now T + 3 h give elapsed -21 h, which is <= 0 and
                // takes the first branch; at T + 25 h elapsed is +1 h.
                long elapsedSinceShown = System.currentTimeMillis() - (DeviceStore.getLongValue("D63203E02C9DCF59600B2F18ACA57E5C",
                                  0L) + 86400000L);
                // The animated hint is used only while the flag is unset and a day has passed since the stored time
                if (DeviceStore.getBoolean("DC9751FEA112240C335DDA832F81CAEB", false) || elapsedSinceShown <= 0) {
                    InfoFlowChannelBottomView tabBar = bottomView;
                    // This branch only grows the circle to its mid radius, and only when home is
                    // selected and the bar records no tab click.
                    if (tabBar.selectedTab == 0 && !tabBar.tabClicked) {
                        ChannelTabView tabView = (ChannelTabView) tabBar.getChildAt(tabBar.indexOfTab(0));
                        tabView.animateToMidRadius();
                    }
                } else {
                    InfoFlowChannelBottomView tabBar = bottomView;
                    // The pulse starts only while home is selected; TabAnimationListener posts it
                    // again after each run while the same stored flag stays unset.
                    if (tabBar.selectedTab == 0) {
                        ChannelTabView tabView = (ChannelTabView) tabBar.getChildAt(tabBar.indexOfTab(0));
                        tabView.startPulse();
                    }
                }
            }

        } else if (message.what == MessageIds.MSG_HIDE_HOME_TAB_HINT) {
            if (bottomView != null) {
                InfoFlowChannelBottomView tabBar = bottomView;
                // Shrinks the home circle back to its minimum, only while home is the selected
                // tab.
                if (tabBar.selectedTab == 0) {
                    ChannelTabView tabView = (ChannelTabView)tabBar.getChildAt(tabBar.indexOfTab(0));
                    tabView.animateToMinRadius();
                }
            }
        } else if (message.what == MessageIds.MSG_SET_TAB_HIGHLIGHT) {
            if (bottomView != null) {
                // arg1 is a tab id and obj must carry a Boolean, since it is unboxed here.
                bottomView.setTabHighlight(message.arg1, (Boolean) message.obj);
            }
        } else if (message.what == MessageIds.MSG_SHOW_TOP_BAR) {
            if (topBar != null) {
                TopBarView topBarView = topBar;
                boolean needShow = (Boolean)message.obj;
                int inset = message.arg1;
                // Only shows the bar; a false obj leaves the current visibility unchanged.
                if (needShow) {
                    topBarView.setVisibility(View.VISIBLE);
                }
            }
        } else if (message.what == MessageIds.MSG_RELOAD_HOME_CHANNELS) {
            ((HomeChannelPage) msgDispatcher.dispatchEmptySync(MessageIds.MSG_GET_HOME_TAB_PAGE)).reloadChannels();
        } else if (message.what == MessageIds.MSG_SWITCH_TO_HOME_TAB) {
            // The flag is set even when there is no bottom bar, and then stays true until the next
            // onTabChanged reads and clears it.
            programmaticTabSwitch = true;
            if (bottomView != null) {
                bottomView.selectTab(0, false);
            }
        } else if (message.what == MessageIds.MSG_SWITCH_TO_VIDEO_TAB) {
            programmaticTabSwitch = true;
            if (bottomView != null) {
                bottomView.selectTab(2, false);
            }
        } else if (message.what == MessageIds.MSG_REQUEST_BADGE_REFRESH) {
            // Queued with zero delay, the same badge refresh used after opening the root window
            // and by action 542.
            msgDispatcher.sendMessageDelayed(MessageIds.MSG_REFRESH_BADGE, 0L);
        } else if (message.what == MessageIds.MSG_SWITCH_TO_WEMEDIA_TAB) {
            // Id 1 is the wemedia or discover tab; id 3 below is the audio tab.
            programmaticTabSwitch = true;
            if (bottomView != null) {
                bottomView.selectTab(1, false);
            }
        } else if (message.what == MessageIds.MSG_SWITCH_TO_AUDIO_TAB) {
            programmaticTabSwitch = true;
            if (bottomView != null) {
                bottomView.selectTab(3, false);
            }
        }

    }

    @Override
    public final void notify(NotificationEvent notificationevent) {
        // Starts true and is cleared only when the two counters sum to zero or less.
        boolean badgeVisible = true;
        if (notificationevent.id == NotificationIds.THEME_CHANGED) {
            mainWindow.refreshLayout();
            mainWindow.onThemeChange();
        } else if (notificationevent.id == NotificationIds.UNREAD_COUNT_CHANGED && bottomView != null) {
            // Non-Integer payloads are ignored; a positive count is reported with red-dot code 1,
            // while head-up counts below use code 2.
            if (notificationevent.extObj instanceof Integer) {
                wemediaUnreadCount = ((Integer) notificationevent.extObj).intValue();

                if (wemediaUnreadCount > 0) {
                    WaStatTracker.getInstance();
                    WaStatTracker.reportSettingReddot(1);
                }
                ChannelTabItemView topbar = mainWindow.brandTitle.userIcon;
                // Example: unread 0 and head-up 2 sum to 2, so the badge stays visible; both at 0
                // hide it.
                if (headUpCount + wemediaUnreadCount <= 0) {
                    badgeVisible = false;
                }
                topbar.setBadgeVisible(badgeVisible);
            }
        } else if (notificationevent.id == NotificationIds.HEADUP_COUNT_CHANGED && bottomView != null) {
            // Only bundles with headup true are used; count defaults to 0 when missing.
            if (notificationevent.extObj instanceof Bundle
                    && ((Bundle) notificationevent.extObj).getBoolean("headup", false)) {
                headUpCount = ((Bundle) notificationevent.extObj).getInt("count", 0);
                if (headUpCount > 0) {
                    WaStatTracker.getInstance();
                    WaStatTracker.reportSettingReddot(2);
                }
                ChannelTabItemView topbar = mainWindow.brandTitle.userIcon;
                if (headUpCount + wemediaUnreadCount <= 0) {
                    badgeVisible = false;
                }
                topbar.setBadgeVisible(badgeVisible);
            }
        } else if (notificationevent.id == NotificationIds.BADGE_TEXT_CHANGED && bottomView != null) {
            if (notificationevent.extObj instanceof Bundle) {
                // Badge text updates stop once action 542 has set this stored flag.
                if (!DeviceStore.getBoolean("5558EC1E6DD66C0A94D0CEAFCBEE44CD", false)) {
                    mainWindow.brandTitle.userIcon.setBadgeText(((Bundle) notificationevent.extObj).getString("text"));
                }
            }
        } else if (notificationevent.id == NotificationIds.WEMEDIA_TAB_HIGHLIGHT) {
            // Highlights tab 1 only when it is not selected, the stored flag is still true
            // (onTabChanged clears it on a visit to tab 1) and the network is up.
            if (bottomView.selectedTab != 1) {
                if (DeviceStore.getBoolean("195747301413416CA236A6F5AC18300E", true)) {
                    if (NetworkUtil.isNetworkAvailable()) {
                        bottomView.setTabHighlight(1, true);
                    }
                }
            }
        } else if (notificationevent.id == NotificationIds.FOREGROUND_STATE_CHANGED) {
            // A true payload marks the return to the foreground and restarts timing; false or any
            // other payload closes the stay of the selected tab.
            if (notificationevent.extObj instanceof Boolean && ((Boolean) notificationevent.extObj).booleanValue()) {
                mStartTime = System.currentTimeMillis();
            } else {
                recordTabStay(bottomView.selectedTab);
            }
        } else if (notificationevent.id == NotificationIds.RECORD_TAB_STAY) {
            // Reports the stay so far for the selected tab and restarts the timer without a tab
            // change.
            recordTabStay(bottomView.selectedTab);
        }
    }

    @Override
    public final void onTabChanged(int oldIndex, int newIndex, boolean fromClick) {
        // Opening tab 1 clears the highlight flag only when the feature switch is on and the
        // network is available, so an offline visit leaves later highlights possible.
        if (newIndex == 1 && bottomView != null) {
            if (DeviceStore.getBoolean("195747301413416CA236A6F5AC18300E", true)) {
                if (FeatureSwitch.enabled) {
                    if (NetworkUtil.isNetworkAvailable()) {
                        DeviceStore.setBoolean("195747301413416CA236A6F5AC18300E", false);
                    }
                }
            }
        }
        // Listeners get the old and new ids, whether it was a click, and the programmatic flag,
        // which is reset right after so it applies to this change only.
        HashMap<String, Object> attrs = new HashMap();
        attrs.put("oldIndex", oldIndex);
        attrs.put("newIndex", newIndex);
        attrs.put("manual", fromClick);
        attrs.put("programmatic", programmaticTabSwitch);
        programmaticTabSwitch = false;
        NotificationCenter.getInstance().notify(NotificationEvent.obtain(NotificationIds.TAB_CHANGED, attrs));
        // The same id twice (not -1) counts as a reselect: only a click forwards onReselected to
        // the cached page, and timing is left running.
        if (oldIndex == newIndex && oldIndex >= 0) {
            if (fromClick) {
                ObservableFrameLayout curTab = (ObservableFrameLayout) tabWindows.get(newIndex);
                if (curTab != null) {
                    curTab.onReselected();
                }
            }
        } else {
            // The first selection, from -1, is not reported as a click; the second argument is 1
            // or 0 from a stored flag.
            if (oldIndex != -1) {
                int n;
                if (DeviceStore.getBoolean("D65FD8CD53DF5BB7644F6FD330C0AA3E", false)) {
                    n = 1;
                } else {
                    n = 0;
                }
                WaStatTracker.getInstance();
                WaStatTracker.reportTabClick(newIndex, n);
            }
            // tabWindows.get(-1) returns null, so the first selection has no old page to detach.
            ObservableFrameLayout oldTab = (ObservableFrameLayout) tabWindows.get(oldIndex);
            ObservableFrameLayout newTab = (ObservableFrameLayout) tabWindows.get(newIndex);
            // Pages are fetched once per id through synchronous messages and cached; an id outside
            // 0 to 3 caches null and attaches nothing.
            if (newTab == null) {
                if(newIndex == 0) {
                    newTab = (ObservableFrameLayout) msgDispatcher.dispatchEmptySync(MessageIds.MSG_GET_HOME_TAB_PAGE);
                } else if(newIndex == 2) {
                    newTab = (ObservableFrameLayout) msgDispatcher.dispatchEmptySync(MessageIds.MSG_GET_VIDEO_TAB_PAGE);
                } else if(newIndex == 1) {
                    newTab = (ObservableFrameLayout) msgDispatcher.dispatchEmptySync(MessageIds.MSG_GET_WEMEDIA_TAB_PAGE);
                } else if(newIndex == 3) {
                    newTab = (ObservableFrameLayout) msgDispatcher.dispatchEmptySync(MessageIds.MSG_GET_AUDIO_TAB_PAGE);
                }
                tabWindows.put(newIndex, newTab);
            }
            // The new page is shown and attached before the old one is told it was switched away
            // and removed from tabSwitcher.
            if (newTab != null) {
                newTab.onShow();
                mainWindow.attachWindow(newTab, newIndex);
            }
            if (oldTab != null) {
                oldTab.onWindowSwitched(1002, null, null);
                mainWindow.tabSwitcher.removeView(oldTab);
            }
            // The layout refresh is skipped on the first selection.
            if (oldIndex != -1) {
                mainWindow.refreshLayout();
            }
            // The float button's state follows the new tab id before its audio and visibility are
            // refreshed.
            FloatButtonView floatButtonVi = floatButton;
            floatButtonVi.playState = newIndex;
            floatButtonVi.loadCurrentAudio(newIndex);
            floatButtonVi.updateVisibility();
            // Closes the old tab's stay; on the first selection, index -1 only restarts the timer.
            recordTabStay(oldIndex);
            mStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Reports whole seconds of stay, e.g. 12500 ms gives 12; negative index skips reporting but
     * still restarts the start time.
     */
    private void recordTabStay(int index) {
        if (index >= 0) {
            long currentStayTime = System.currentTimeMillis() - mStartTime;
            WaStatTracker.getInstance();
            // Both trackers receive the same truncated seconds value.
            WaStatTracker.reportTabDuration(index, currentStayTime / 1000);
            WaStatTracker.getInstance();
            WaStatTracker.reportTabDuration2(index, currentStayTime / 1000);
        }
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public final void onMenuItemClick(MenuItem amenuitem) {}

    @Override
    public final void onGoBackClicked() {}

    @Override
    public final void onWindowStateChange(AbstractWindow win, byte windowState) {
        // Every state change is forwarded to the current content window, together with the windows
        // below and showing, before any guide handling.
        if (mainWindow != null && mainWindow.contentWindow != null) {
            mainWindow.contentWindow.onWindowSwitched(windowState, windowManager.getBelowWindow(), windowManager.getShowingWindow());
        }

        // The guide check and the visibility stats apply only to InfoFlowWindow; states 2 and 1
        // share the guide check.
        if (win instanceof InfoFlowWindow) {
            if (windowState == 2 || windowState == 1) {
                // The guide shows at most once: the first flag is set after showing, and either
                // stored flag being true skips it.
                if (!DeviceStore.getBoolean("A8BA26A0C74FF80C6E1172E9E26B42D9", false)
                        && !DeviceStore.getBoolean("DD6638E91E6333917A520450479FA238", false)) {

                    long keyvalue = DeviceStore.getLongValue("4F947CAD1E9150A21911CEB0BEB8FC13", 0L);
                    // The stored value is in seconds; example: stored 1000 with now 1400 gives 400
                    // < 600 and shows the guide, while now 1700 gives 700 and skips it; a value of
                    // 0 or less never shows it.
                    if (keyvalue > 0 && SystemUtil.getCurrentTimeSeconds() - keyvalue < 600L) {
                        // The tab count passed in comes from bottomView.tabs, or 0 when that list
                        // is null.
                        if (guideView == null) {
                            guideView = new UserGuideView(mContext, this, bottomView.tabs == null ? 0
                                    : bottomView.tabs.size());
                        } else {
                            // Removing the reused view first keeps it from being added twice to
                            // contentLayout.
                            mainWindow.contentLayout.removeView(guideView);
                        }
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                        guideView.setLayoutParams(params);
                        mainWindow.contentLayout.addView(guideView);

                        // Tip text, action button and divider rise from 20, 30 and 70 dp below
                        // while fading in over the same 500 ms, so the one starting farther away
                        // moves faster.
                        TranslateAnimation itemOneTranslate = new TranslateAnimation(0.0F, 0.0F, ResTools.dpToPxI(20.0F), 0.0F);
                        AlphaAnimation itemOneAlpha = new AlphaAnimation(0.0F, 1.0F);
                        AnimationSet itemOneSet = new AnimationSet(true);
                        itemOneSet.setDuration(500L);
                        itemOneSet.setInterpolator(new SmoothInterpolator());
                        itemOneSet.addAnimation(itemOneTranslate);
                        itemOneSet.addAnimation(itemOneAlpha);
                        guideView.tipText.startAnimation(itemOneSet);

                        TranslateAnimation itemTwoTranslate = new TranslateAnimation(0.0F, 0.0F, ResTools.dpToPxI(30.0F), 0.0F);
                        AlphaAnimation itemTwoAlpha = new AlphaAnimation(0.0F, 1.0F);
                        AnimationSet itemTwoSet = new AnimationSet(true);
                        itemTwoSet.setDuration(500L);
                        itemTwoSet.setInterpolator(new SmoothInterpolator());
                        itemTwoSet.addAnimation(itemTwoTranslate);
                        itemTwoSet.addAnimation(itemTwoAlpha);
                        guideView.actionButton.startAnimation(itemTwoSet);

                        TranslateAnimation itemThreeTranslate = new TranslateAnimation(0.0F, 0.0F, ResTools.dpToPxI(70.0F), 0.0F);
                        AlphaAnimation itemThreeAlpha = new AlphaAnimation(0.0F, 1.0F);
                        AnimationSet itemThreeSet = new AnimationSet(true);
                        itemThreeSet.setDuration(500L);
                        itemThreeSet.setInterpolator(new SmoothInterpolator());
                        itemThreeSet.addAnimation(itemThreeTranslate);
                        itemThreeSet.addAnimation(itemThreeAlpha);
                        guideView.divider.startAnimation(itemThreeSet);

                        // The background alpha runs over integer values 0 to 127 (0x7f) in 300 ms,
                        // applied on each frame by BackgroundFadeListener.
                        ValueAnimator alphaAnimator = new ValueAnimator();
                        alphaAnimator.setIntValues(0x00, 0x7f);
                        alphaAnimator.setDuration(300L);
                        alphaAnimator.setInterpolator(new SmoothInterpolator());
                        alphaAnimator.addUpdateListener(new BackgroundFadeListener(guideView));
                        alphaAnimator.start();
                        // Set after the animations start so later state changes skip the guide.
                        DeviceStore.setBoolean("A8BA26A0C74FF80C6E1172E9E26B42D9", true);
                    }
                }
            }
            // States 2 and 1 report visibility false, 5 and 4 report true; other states report
            // nothing.
            if (windowState == 2 || windowState == 1) {
                WaStatTracker.getInstance().onInfoflowVisibilityChanged(false);
            } else if (windowState == 5 || windowState == 4) {
                WaStatTracker.getInstance().onInfoflowVisibilityChanged(true);
            }
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams resultParams) {
        int index;
        String value;

        switch (actionId) {
            // Routes a top action to the selected tab id (0 when there is no bottom bar): audio,
            // wemedia and video get the string "0", and any other id goes to home with the
            // HOME_TOP_ACTION_DATA value; the ad click is reported in every case.
            case 331:
                if (bottomView != null) {
                    index = bottomView.selectedTab;
                } else {
                    index = 0;
                }
                if (index == 3) {
                    msgDispatcher.sendMessage(MessageIds.MSG_TOP_ACTION_AUDIO_TAB, -1, -1, "0");
                } else if (index == 1) {
                    msgDispatcher.sendMessage(MessageIds.MSG_TOP_ACTION_WEMEDIA_TAB, -1, -1, "0");
                } else if (index == 2) {
                    msgDispatcher.sendMessage(MessageIds.MSG_TOP_ACTION_VIDEO_TAB, -1, -1, "0");
                } else {
                    Object actionValue = actionParams.get(ParamKeys.HOME_TOP_ACTION_DATA);
                    msgDispatcher.sendMessage(MessageIds.MSG_TOP_ACTION_HOME_TAB, -1, -1, actionValue);
                }
                AdStatReporter.reportClick(0, 6);
                break;
            // Hides the guide and detaches it; the view object stays in guideView for reuse.
            case 341:
                guideView.setVisibility(View.GONE);
                mainWindow.contentLayout.removeView(guideView);
                break;
            // Rebuilds a Message from the params: what must be an Integer or nothing is sent, obj
            // is copied as is, arg1 only when it is an Integer, and arg2 stays 0.
            case 362:
                if (actionParams != null) {
                    Object what = actionParams.get(ParamKeys.MESSAGE_WHAT);
                    if (what instanceof Integer) {
                        Message message = Message.obtain();
                        message.what = ((Integer) what).intValue();
                        message.obj = actionParams.get(ParamKeys.MESSAGE_OBJ);
                        Object arg1 = actionParams.get(ParamKeys.MESSAGE_ARG1);
                        if (arg1 != null && arg1 instanceof Integer) {
                            message.arg1 = ((Integer) arg1).intValue();
                        }
                        sendMessage(message);
                    }
                }
                break;
            // Clears both counters and the badge, then, if the badge view still reports
            // View.VISIBLE (0), empties its text; a non-empty stored string also sets the flag
            // that makes notify ignore later badge text.
            case 542:
                wemediaUnreadCount = 0;
                headUpCount = 0;
                mainWindow.brandTitle.userIcon.setBadgeVisible(false);

                ChannelTabItemView searchBarItem = mainWindow.brandTitle.userIcon;
                if (searchBarItem.badgeView.getVisibility() == 0) {
                    searchBarItem.setBadgeText("");
                    value = DeviceStore.getStringValue("1361D6B87C3397D70D3834FC7F96C42B");
                    if (StringUtils.isNotEmpty(value)) {
                        DeviceStore.setBoolean("5558EC1E6DD66C0A94D0CEAFCBEE44CD", true);
                        WaStatTracker.getInstance();
                        WaStatTracker.reportActivityClickMark(AccountConfig.activityMark);
                    }
                }
                // A badge refresh is queued whatever the badge state was.
                msgDispatcher.sendMessageDelayed(MessageIds.MSG_REFRESH_BADGE, 0L);
                break;
            default:
                break;
        }

        // False is returned for every action id.
        return false;
    }
}
