/*
 * Runs a full-screen panel that slides in horizontally and stacks a title bar, a channel bar and a
 * pager of channel lists inside a scroll container. It acts as the UI observer for the views it
 * builds. handleAction handles tab switching, channel-bar sync and a few other action ids itself,
 * and passes every other id to the observer given to the constructor. Channel data requests go out
 * to that parent observer as action 17 or 23, each with an ActionParams that is obtained from a
 * pool and recycled after the call. Edge overscroll from the pager and the back key move the panel
 * through slideMenu, which animates its x position. A DeviceStore flag, set by markGuideShown,
 * limits the guide view to one showing.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelTipsModel;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.base.system.Settings2;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ObservableFrameLayout;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintAltInterpolator;
import com.uc.framework.ui.widget.TabPagerEdgeEffectScrollListener;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.guide.GuideController;
import com.uc.infoflow.qiqu.business.guide.GuideFactory;
import com.uc.infoflow.qiqu.business.guide.XmlyGuide;
import com.uc.infoflow.qiqu.business.media.MediaPlayManager;
import com.uc.infoflow.qiqu.channel.controller.ChannelContentAdapter;
import com.uc.infoflow.qiqu.channel.util.RefreshIntervalUtil;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelTabSwitcher;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelView;
import com.uc.infoflow.qiqu.channel.widget.channel.NestedScrollFrameLayout;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousCard;
import com.uc.infoflow.qiqu.channel.widget.humorous.IGifAutoPlayable;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;
import com.uc.weex.WeexIdleOperation;
import com.uc.weex.WeexManager;

import java.util.ArrayList;
import java.util.List;

public final class FloatingView extends ObservableFrameLayout implements AbsListView.OnScrollListener, TabPagerEdgeEffectScrollListener, IUiObserver {
    public float swipeOffset;
    TextView hintView;
    public ChannelContentAdapter channelController;
    /**
     * Largest edge-effect offset seen during the current drag, as a fraction of window width;
     * onEdgeEffectScroll resets it to 0 on release.
     */
    private float edgeScrollOffset;
    /**
     * getArticleOffset compares against the literals 0, 1 and 2, which have the same values as
     * these three constants.
     */
    private final int ALIGN_BOTTOM = 0;
    private final int ALIGN_TOP = 1;
    private final int ALIGN_END = 2;
    /**
     * Holds the last value passed to setStatsEnabled.
     */
    boolean statsEnabled = false;
    /**
     * Receives every action this view does not consume, plus the data requests built here.
     */
    IUiObserver parentObserver;
    /**
     * Created only when the status bar is translucent; dispatchDraw uses it to paint the strip
     * behind the status bar.
     */
    private Paint backgroundPaint;
    private ImageView backIcon;
    private TextView backTextView;
    private NestedScrollFrameLayout nestedScrollLayout;
    FrameLayout contentContainer;
    private ImageView titleImage;
    private ImageView submissionButton;
    private LinearLayout backLayout;
    public InfoFlowChannelView channelView;
    private List channels;
    private ImageView refreshButton;
    private LinearLayout titleBar;
    public QiquChannelView channelBar;
    /**
     * Set in milliseconds by a forced refresh in refreshIfExpired, and only while it is still 0.
     */
    long channelStartTime;
    ChannelTabSwitcher scrollContainer;
    GuideController guideController;
    /**
     * Article whose visible card highlightPendingArticle looks for; hideHintView clears it.
     */
    Article pendingArticle;
    /**
     * Stops markGuideShown from showing the guide twice in this instance.
     */
    private boolean guideShown;

    /** Refreshes the current channel when the given time (in seconds) is older than the refresh interval. */
    final void refreshIfExpired(long lastRefreshSeconds) {
        getCurrentTab();
        long nowSeconds = System.currentTimeMillis() / 1000L;
        long refreshInterval = RefreshIntervalUtil.getAutoRefreshInterval();
        // Example: interval 600, last refresh at 1000 s, now 1700 s gives 700 > 600, so a forced
        // refresh runs. An interval of 0 or less never forces one and falls through to a cached
        // request.
        if (refreshInterval > 0L && nowSeconds - lastRefreshSeconds > refreshInterval) {
            if (this.channelView != null) {
                this.channelView.scrollToTop();
            }
            // Sends a non-cached request for the channel before the forced refresh action 23.
            sendChannelEvent(false);
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.IS_REFRESH, true);
            params.put(ParamKeys.IS_FORCE_REFRESH, true);
            params.put(ParamKeys.REFRESH_OFFSET, 0);
            params.put(ParamKeys.CHANNEL_ID, getCurrentChannelId());
            params.put(ParamKeys.REQUEST_TYPE, 0);
            handleAction(23, params, null);
            // The params come from a pool, so they are returned once handleAction has used them.
            params.recycle();
            if (this.channelStartTime == 0L) {
                this.channelStartTime = System.currentTimeMillis();
            }
        } else {
            sendChannelEvent(true);
        }
    }

    /**
     * Turning stats on reports entry to the current channel. Turning them off sends action 536 to
     * the parent, stops media playback and turns off auto-playing GIFs in the rows now visible in
     * the current list.
     */
    final void setStatsEnabled(boolean statsEnabled) {
        this.statsEnabled = statsEnabled;
        if (statsEnabled) {
            WaStatTracker.getInstance().reportChannelEnter(getCurrentChannelId());
            WaStatTracker.getInstance().setChannelId(getCurrentChannelId());
        } else {
            this.parentObserver.handleAction(536, null, null);
            MediaPlayManager.getInstance().stopPlayback(2);
            ListView listView = getCurrentListView();
            for (int i = 0; i < listView.getChildCount(); i++) {
                View childAt = listView.getChildAt(i);
                if (childAt instanceof IGifAutoPlayable) {
                    ((IGifAutoPlayable) childAt).autoTurnOffGif();
                }
            }
        }
    }

    /** Ends a slide: a view slid in starts its channel stats, one slid out stops its playback. */
    static void finishToggle(FloatingView view, boolean show) {
        view.setStatsEnabled(show);
    }

    /**
     * Slides the panel off to the left, the same as slideMenu(false).
     */
    final void slideOut() {
        slideMenu(false);
    }

    /** Requests data for the current tab and notifies the neighbouring tabs. */
    final void refreshNearbyTabs() {
        int currentTab = getCurrentTab();
        // The window is the current tab plus one neighbour on each side, clamped to the pager
        // range. Example: with 5 tabs, current tab 0 gives 0..1 and current tab 4 gives 3..4.
        int index = Math.max(0, currentTab - 1);
        int last = Math.min(currentTab + 1, this.channelView == null ? 0 : this.channelView.getChannelCount() - 1);
        for (; index <= last; index++) {
            if (index == currentTab) {
                // The current tab goes through requestChannelData and its base-URL check. Each
                // neighbour gets a direct non-cached request 17 of type 1002.
                requestChannelData();
            } else {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.CHANNEL_ID, Long.valueOf(getChannelId(index)));
                params.put(ParamKeys.REQUEST_TYPE, 1002);
                params.put(ParamKeys.USE_CACHE, Boolean.FALSE);
                this.parentObserver.handleAction(17, params, null);
                params.recycle();
            }
        }
    }

    /**
     * Only rows currently laid out are checked, so a card that is off screen gets no highlight.
     * The hint is faded and pendingArticle cleared whether or not a card matched.
     */
    final void highlightPendingArticle() {
        if (this.pendingArticle != null) {
            View currentTabView = getCurrentTabView();
            if (currentTabView instanceof InfoFlowChannelContentTab) {
                ListView listView = (ListView) ((InfoFlowChannelContentTab) currentTabView).getListView();
                for (int i = 0; i < listView.getChildCount(); i++) {
                    View childAt = listView.getChildAt(i);
                    if (childAt instanceof HumorousCard) {
                        HumorousCard humorousCard = (HumorousCard) childAt;
                        if (StringUtils.equals(humorousCard.getArticle().getId(), this.pendingArticle.getId())) {
                            humorousCard.highlight(300);
                        }
                    }
                }
            }
            hideHintView();
        }
    }

    /**
     * Builds the tree top-down: scroll container, title bar (submission button, title image, back
     * layout), channel bar, then the content pager. The guide and the refresh button are added
     * straight to this frame, so they float above the scrolling content.
     */
    public FloatingView(Context context, IUiObserver observer, List channelList) {
        super(context, observer);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-1, -1);
        this.parentObserver = observer;
        // With a translucent status bar the content is padded down by the bar's height, and
        // dispatchDraw fills that strip.
        if (Settings2.isTranslucentStatusBar()) {
            setPadding(0, SystemUtil.getStatusBarHeight(getContext()), 0, 0);
            this.backgroundPaint = new Paint();
        }
        // Uses the same 60 dp as the title bar height below and the height taken off the content
        // container.
        this.scrollContainer = new ChannelTabSwitcher(getContext(), ResTools.dpToPxI(60.0f));
        addView(this.scrollContainer, containerParams);
        this.scrollContainer.stickyListener = new StickyScrollForwarder(this);
        this.titleBar = new LinearLayout(getContext());
        // Orientation 0 is LinearLayout.HORIZONTAL.
        this.titleBar.setOrientation(0);
        this.scrollContainer.addView(this.titleBar, -1, ResTools.dpToPxI(60.0f));
        this.submissionButton = new ImageView(getContext());
        this.submissionButton.setOnClickListener(new ContextMenuClickListener(this));
        LinearLayout.LayoutParams submissionParams = new LinearLayout.LayoutParams(ResTools.dpToPxI(32.0f), ResTools.dpToPxI(32.0f));
        // Gravity 16 is Gravity.CENTER_VERTICAL.
        submissionParams.gravity = 16;
        submissionParams.leftMargin = ResTools.dpToPxI(11.0f);
        this.titleBar.addView(this.submissionButton, submissionParams);
        this.titleImage = new ImageView(getContext());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ResTools.dpToPxI(120.0f), ResTools.dpToPxI(46.0f));
        // Gravity 17 is CENTER, and weight 1 lets the title fill the space between the submission
        // button and the back layout.
        titleParams.gravity = 17;
        titleParams.topMargin = ResTools.dpToPxI(3.0f);
        titleParams.leftMargin = ResTools.dpToPxI(15.0f);
        titleParams.weight = 1.0f;
        this.titleBar.addView(this.titleImage, titleParams);
        this.backLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        backLayoutParams.gravity = 16;
        backLayoutParams.rightMargin = ResTools.dpToPxI(6.0f);
        this.titleBar.addView(this.backLayout, backLayoutParams);
        this.backTextView = new TextView(getContext());
        this.backTextView.setText(ResTools.getUCString(R.string.infoflow_feature_name_short));
        this.backTextView.setTextSize(0, ResTools.dpToPxI(18.0f));
        LinearLayout.LayoutParams backTextParams = new LinearLayout.LayoutParams(-2, -2);
        backTextParams.gravity = 16;
        this.backLayout.addView(this.backTextView, backTextParams);
        this.backIcon = new ImageView(getContext());
        LinearLayout.LayoutParams backIconParams = new LinearLayout.LayoutParams(ResTools.dpToPxI(32.0f), ResTools.dpToPxI(32.0f));
        backIconParams.gravity = 16;
        this.backLayout.addView(this.backIcon, backIconParams);
        this.backLayout.setOnClickListener(new RefreshClickListener(this));
        // With no caller list, five hard-coded default channels are used (ids 10070 to 10073 and
        // 10160). Otherwise the caller's list object itself is kept, so the channel bar and the
        // adapter share that reference.
        if (channelList == null || channelList.size() == 0) {
            this.channels = new ArrayList();
            ChannelItem featuredChannel = new ChannelItem();
            featuredChannel.id = 10070L;
            featuredChannel.name = "精选";
            featuredChannel.textColor = ResTools.getColor("constant_black");
            featuredChannel.url = "http://image.example/s/uae/g/3e/img/qiqu_main_channel_icon.png";
            ChannelItem xiaojianChannel = new ChannelItem();
            xiaojianChannel.id = 10071L;
            xiaojianChannel.url = "http://image.example/s/uae/g/3e/img/xiaojian_report_channel_icon.png";
            xiaojianChannel.textColor = ResTools.getColor("constant_black");
            xiaojianChannel.name = "小贱";
            ChannelItem gifChannel = new ChannelItem();
            gifChannel.id = 10072L;
            gifChannel.url = "http://image.example/s/uae/g/3e/img/qiqu_gif_channel_icon.png";
            gifChannel.textColor = ResTools.getColor("constant_black");
            gifChannel.name = "GIF";
            ChannelItem comicChannel = new ChannelItem();
            comicChannel.id = 10073L;
            comicChannel.url = "http://image.example/s/uae/g/3e/img/qiqu_comic_channel_icon.png";
            comicChannel.textColor = ResTools.getColor("constant_black");
            comicChannel.name = "短漫";
            ChannelItem rankingChannel = new ChannelItem();
            rankingChannel.id = 10160L;
            rankingChannel.name = "排行";
            rankingChannel.textColor = ResTools.getColor("constant_black");
            rankingChannel.url = "http://image.example/s/uae/g/3e/img/daily_report_channel_icon.png";
            this.channels.add(featuredChannel);
            this.channels.add(xiaojianChannel);
            this.channels.add(gifChannel);
            this.channels.add(comicChannel);
            this.channels.add(rankingChannel);
        } else {
            this.channels = channelList;
        }
        this.channelBar = new QiquChannelView(getContext(), this.channels, this);
        this.scrollContainer.addView(this.channelBar, new LinearLayout.LayoutParams(-1, ResTools.dpToPxI(40.0f)));
        this.contentContainer = new FrameLayout(getContext());
        this.channelController = new ChannelContentAdapter(getContext(), this, this, 0);
        this.channelController.setItems(this.channels);
        this.channelView = new InfoFlowChannelView(getContext(), this.channelController, this);
        this.channelView.topScrollListener = new ScrollToTopListener(this);
        this.channelView.reset();
        this.channelView.setEdgeEffectListener(this);
        this.contentContainer.addView(this.channelView, -1, -1);
        // Content height is the full device height minus the 60 dp title bar.
        this.scrollContainer.addView(this.contentContainer, -1, HardwareUtil.getDeviceHeight() - ResTools.dpToPxI(60.0f));
        resetContentTabs();
        // The guide is built only while the DeviceStore flag is false. Once markGuideShown sets
        // the flag, later constructions skip it.
        if (!DeviceStore.getBoolean("7881ACDD52DEA8C6A143D668A3F5257F", false)) {
            this.guideController = GuideFactory.create(getContext(), 5);
            View view = this.guideController.getView();
            // Cast to XmlyGuide to reach its view holder, so the title text can be replaced when
            // the string resource is non-empty.
            XmlyGuide xmlyGuide = (XmlyGuide) this.guideController;
            String ucString = ResTools.getUCString(R.string.toutiao_switch_gate);
            if (StringUtils.isNotEmpty(ucString)) {
                XmlyGuide.XmlyGuideView viewHolder = xmlyGuide.xmlyGuideView;
                if (viewHolder.titleView != null) {
                    viewHolder.titleView.setText(ucString);
                }
            }
            FrameLayout.LayoutParams guideParams = new FrameLayout.LayoutParams(-2, -2);
            // Gravity 53 is TOP|RIGHT.
            guideParams.gravity = 53;
            guideParams.topMargin = ResTools.dpToPxI(40.0f);
            guideParams.rightMargin = ResTools.dpToPxI(40.0f);
            addView(view, guideParams);
        }
        this.refreshButton = new ImageView(getContext());
        FrameLayout.LayoutParams refreshParams = new FrameLayout.LayoutParams(ResTools.dpToPxI(59.0f), ResTools.dpToPxI(59.0f));
        // Gravity 85 is BOTTOM|RIGHT, pinning the refresh button to the lower-right corner.
        refreshParams.gravity = 85;
        refreshParams.rightMargin = ResTools.dpToPxI(15.0f);
        refreshParams.bottomMargin = ResTools.dpToPxI(19.0f);
        addView(this.refreshButton, refreshParams);
        this.refreshButton.setOnClickListener(new TipsClickListener(this));
        // Must run after all views above exist: onThemeChange uses refreshButton, titleImage,
        // backIcon, submissionButton and channelBar without null checks.
        onThemeChange();
        setClickable(true);
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams results) {
        boolean consumed;
        switch (actionId) {
            case 4:
                if (params != null) {
                    // The channel bar and the article model's cacheLimit follow fromTab. The stats
                    // channel and forwarding to the parent happen only when toTab is non-negative
                    // and differs from fromTab.
                    int fromTab = ((Integer) params.get(ParamKeys.FROM_TAB)).intValue();
                    int toTab = ((Integer) params.get(ParamKeys.TO_TAB)).intValue();
                    if (this.channelView != null) {
                        this.channelView.userSelected = false;
                        this.channelView.setTabsVisible(true);
                    }
                    if (this.channelBar != null) {
                        this.channelBar.setCurrentTab(fromTab);
                    }
                    ThreadManager.post(2, new ImagePickRunnable(this));
                    long channelId = getChannelId(fromTab);
                    InfoFlowChannelArticleModel.getInstance().cacheLimit = channelId;
                    if (fromTab != toTab && toTab >= 0) {
                        WaStatTracker.getInstance().setChannelId(channelId);
                    }
                    // Adds fromTab's channel id to the params before they are forwarded.
                    params.put(ParamKeys.CHANNEL_ID, getChannelId(fromTab));
                    if (fromTab != toTab && toTab >= 0) {
                        this.parentObserver.handleAction(actionId, params, null);
                    }
                }
                consumed = true;
                break;
            // Schedules the delayed card show but still lets the parent see the action.
            case 43:
                showDelayed();
                consumed = false;
                break;
            // Ids 44 and 45 (and 460 below) are swallowed without doing anything.
            case 44:
            case 45:
                consumed = true;
                break;
            case 200:
                if (params != null) {
                    // Records a tips entry for the chosen channel, then moves the pager, smoothly
                    // when asked.
                    int tabIndex = ((Integer) params.get(ParamKeys.SELECTED_TAB_INDEX)).intValue();
                    boolean smoothScroll = ((Boolean) params.get(ParamKeys.SMOOTH_SCROLL)).booleanValue();
                    InfoFlowChannelTipsModel.addTips("a", Long.valueOf(getChannelId(tabIndex)));
                    this.channelView.selectTab(tabIndex, smoothScroll);
                }
                consumed = true;
                break;
            case 212:
                // Ids 212 to 215 keep the channel bar in step with the pager. Unlike 4 and 200,
                // they read params with no null check, so callers must supply them.
                if (this.channelBar != null) {
                    this.channelBar.scrollToTab(((Integer) params.get(ParamKeys.POSITION)).intValue());
                }
                consumed = true;
                break;
            case 213:
                if (this.channelBar != null) {
                    int fromTab = ((Integer) params.get(ParamKeys.FROM_TAB)).intValue();
                    this.channelBar.updateTabOffset(fromTab, ((Integer) params.get(ParamKeys.TO_TAB)).intValue());
                }
                consumed = true;
                break;
            case 214:
                if (this.channelBar != null) {
                    int fromTab = ((Integer) params.get(ParamKeys.FROM_TAB)).intValue();
                    int toTab = ((Integer) params.get(ParamKeys.TO_TAB)).intValue();
                    this.channelBar.tabBar.refreshIndicator();
                }
                consumed = true;
                break;
            case 215:
                if (this.channelBar != null) {
                    this.channelBar.updateScrollOffset(((Integer) params.get(ParamKeys.POSITION)).intValue(), ((Integer) params.get(ParamKeys.OFFSET)).intValue());
                }
                consumed = true;
                break;
            case 460:
                consumed = true;
                break;
            case 535:
                // Removes the nested scroll layout only when one is set.
                if (this.nestedScrollLayout != null) {
                    removeView(this.nestedScrollLayout);
                }
                consumed = true;
                break;
            default:
                consumed = false;
                break;
        }
        if (consumed) {
            return true;
        }
        return this.parentObserver.handleAction(actionId, params, results);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP. Back slides the panel out only
        // when it rests fully in place at translationX 0; otherwise the key goes through normal
        // dispatch.
        if (keyEvent.getKeyCode() == 4 && keyEvent.getAction() == 1 && getTranslationX() == 0.0f) {
            slideMenu(false);
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    public final void markGuideShown() {
        // The DeviceStore flag is set at the moment of showing, and HideViewRunnable is posted to
        // run 3000 ms later.
        if (!this.guideShown && this.guideController != null && !DeviceStore.getBoolean("7881ACDD52DEA8C6A143D668A3F5257F", false)) {
            this.guideShown = true;
            this.guideController.show(true);
            DeviceStore.setBoolean("7881ACDD52DEA8C6A143D668A3F5257F", true);
            ThreadManager.postDelayed(2, new HideViewRunnable(this), 3000L);
        }
    }

    /**
     * Takes the adapter and every content tab the pager holds out of edit mode. When channelView
     * is null, only the adapter flag is cleared.
     */
    private void resetContentTabs() {
        View[] tabViews;
        if (this.channelController != null) {
            this.channelController.inEditMode = false;
        }
        if (this.channelView == null) {
            tabViews = null;
        } else {
            tabViews = this.channelView.pager.getAllChildViews();
        }
        if (tabViews != null) {
            for (View view : tabViews) {
                if (view instanceof InfoFlowChannelContentTab) {
                    ((InfoFlowChannelContentTab) view).setEditMode(false);
                }
            }
        }
    }

    @Override
    public final void onThemeChange() {
        this.refreshButton.setImageDrawable(ResTools.getDrawable("qiqu_special_refresh.png"));
        this.titleImage.setImageDrawable(ResTools.getDrawable("qiqu_special_channel_title.png"));
        this.backIcon.setImageDrawable(ResTools.getDrawable("qiqu_channel_back.png"));
        this.submissionButton.setImageDrawable(ResTools.getDrawable("qiqu_submission_entrance.png"));
        setBackgroundColor(ResTools.getColor("default_white"));
        if (this.backTextView != null) {
            this.backTextView.setTextColor(ResTools.getColor("default_grayblue"));
        }
        if (this.guideController != null) {
            this.guideController.onThemeChange();
        }
        this.channelBar.onThemeChanged();
        this.channelBar.setBackgroundColor(ResTools.getColor("constant_light_yellow"));
        this.titleBar.setBackgroundColor(ResTools.getColor("constant_light_yellow"));
        // The loop runs to the channel bar's tab count and fetches the pager tab view with the
        // same index.
        for (int i = 0; i < this.channelBar.tabBar.getChildCount(); i++) {
            View tabView = getTabView(i);
            if (tabView instanceof InfoFlowChannelContentTab) {
                ((InfoFlowChannelContentTab) tabView).onThemeChanged();
            }
        }
    }

    /**
     * Asks the parent (action 17) to load the current channel as request type 1002, from cache or
     * not. refreshIfExpired passes true when no refresh is due and false before a forced refresh.
     */
    final void sendChannelEvent(boolean useCache) {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.CHANNEL_ID, Long.valueOf(getCurrentChannelId()));
        params.put(ParamKeys.REQUEST_TYPE, 1002);
        params.put(ParamKeys.USE_CACHE, Boolean.valueOf(useCache));
        this.parentObserver.handleAction(17, params, null);
        params.recycle();
    }

    public final void requestChannelData() {
        long currentChannelId = getCurrentChannelId();
        // Skips the request when the current channel id is negative (no adapter gives -1) or no
        // API base URL is set. Otherwise ChannelTimeRunnable is posted with that id.
        if (currentChannelId >= 0 && !StringUtils.isEmpty(NetworkConfig.AppRuntime.getInstance().getApiConfig().getBaseUrl())) {
            ThreadManager.post(1, new ChannelTimeRunnable(this, currentChannelId));
        }
    }

    public final long getCurrentChannelId() {
        return getChannelId(getCurrentTab());
    }

    public final int getCurrentTab() {
        // Returns -1 before the pager exists.
        if (this.channelView == null) {
            return -1;
        }
        return this.channelView.pager.getCurrentTab();
    }

    public final long getChannelId(int position) {
        if (this.channelController == null) {
            return -1L;
        }
        return this.channelController.getItemId(position);
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Each time this view leaves the window, the Weex manager gets a context-dispose idle
        // notice.
        super.onDetachedFromWindow();
        WeexManager.getInstance().notifyIdle(WeexIdleOperation.NOTIFY_CONTEXT_DISPOSE);
    }

    public final int getTabIndexById(long channelId) {
        if (this.channelController == null) {
            return -1;
        }
        return this.channelController.findPositionById(channelId);
    }

    public final View getCurrentTabView() {
        if (this.channelView == null) {
            return null;
        }
        return this.channelView.pager.getCurrentTabView();
    }

    public final ListView getCurrentListView() {
        View currentTabView = getCurrentTabView();
        if (currentTabView instanceof InfoFlowChannelContentTab) {
            return (ListView) ((InfoFlowChannelContentTab) currentTabView).getListView();
        }
        return null;
    }

    public final View getTabView(int index) {
        if (this.channelView == null) {
            return null;
        }
        return this.channelView.getTabView(index);
    }

    /**
     * Turns an adapter position into a list position by adding the header count. Example: 2
     * headers and position 3 give 5. Without a content list the position comes back unchanged.
     */
    public final int getHeaderAdjustedPosition(int position) {
        ListView currentListView = getCurrentListView();
        if (currentListView != null) {
            return currentListView.getHeaderViewsCount() + position;
        }
        return position;
    }

    /**
     * Both scroll callbacks are accepted and ignored.
     */
    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /** Returns the offset of the article's card in the current list for the given alignment, or the default value. */
    final int getArticleOffset(Article article, int defaultValue, int alignment) {
        int height;
        View currentTabView = getCurrentTabView();
        if (currentTabView instanceof InfoFlowChannelContentTab) {
            ListView listView = (ListView) ((InfoFlowChannelContentTab) currentTabView).getListView();
            for (int childIndex = 0; childIndex < listView.getChildCount(); childIndex++) {
                View childAt = listView.getChildAt(childIndex);
                if (childAt instanceof AbstractInfoFlowCard) {
                    AbstractInfoFlowCard abstractInfoFlowCard = (AbstractInfoFlowCard) childAt;
                    // The first card with no article, or a null article argument, ends the search
                    // with the default value rather than skipping on.
                    if (abstractInfoFlowCard == null || abstractInfoFlowCard.getArticle() == null || article == null) {
                        return defaultValue;
                    }
                    if (StringUtils.equals(abstractInfoFlowCard.getArticle().getId(), article.getId())) {
                        Rect cardRect = new Rect();
                        childAt.getGlobalVisibleRect(cardRect);
                        Rect listRect = new Rect();
                        listView.getGlobalVisibleRect(listRect);
                        if (alignment == 0) {
                            // The visible bottom minus the full height gives the card's top even
                            // when its top is clipped. Example: visible bottom 900, height 400 and
                            // list top 200 give 300.
                            height = (cardRect.bottom - childAt.getHeight()) - listRect.top;
                            return height;
                        }
                        if (alignment == 1) {
                            height = cardRect.top - listRect.top;
                            return height;
                        }
                        if (alignment == 2) {
                            // Distance from the list's visible bottom to the card's visible
                            // bottom. If the article matches but the alignment is none of 0, 1 or
                            // 2, the loop goes on and ends on the default.
                            height = cardRect.bottom - listRect.bottom;
                            return height;
                        }
                    }
                }
            }
        }
        return defaultValue;
    }

    public final int getArticleTopOffset(Article article) {
        // Returns 0 when the card is not on screen.
        return getArticleOffset(article, 0, 1);
    }

    public final int getArticleBottomOffset(Article article) {
        // Integer.MIN_VALUE marks a missing card, so callers can tell it apart from a real offset
        // of 0 or below.
        return getArticleOffset(article, Integer.MIN_VALUE, 2);
    }

    final void hideHintView() {
        if (this.hintView != null) {
            // Fades the hint from opaque to transparent over 200 ms; HideViewAnimatorListener is
            // attached once the animator has started.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.hintView, "alpha", new float[]{1.0f, 0.0f});
            ofFloat.setDuration(200L);
            ofFloat.start();
            ofFloat.addListener(new HideViewAnimatorListener(this));
        }
        // Cleared even when no hint view exists.
        this.pendingArticle = null;
    }

    /**
     * Animates x to 0 (in) or to minus the window width (out). Duration is 300 ms times window
     * width over the distance. Example, window 1080 and translationX -270: sliding out gives
     * |1080+270| = 1350 and 1080/1350*300 = 240 ms. Sliding in gives distance -270, a negative
     * duration, so 300 ms applies.
     */
    public final void slideMenu(boolean slideIn) {
        float translationX;
        ObjectAnimator objectAnimator;
        if (slideIn) {
            objectAnimator = ObjectAnimator.ofFloat(this, "x", new float[]{getTranslationX(), 0.0f});
            translationX = getTranslationX();
        } else {
            objectAnimator = ObjectAnimator.ofFloat(this, "x", new float[]{getTranslationX(), -HardwareUtil.windowWidth});
            translationX = Math.abs(HardwareUtil.windowWidth - getTranslationX());
        }
        long duration = translationX == 0.0f ? 300L : (long) (((float) HardwareUtil.windowWidth) / translationX * 300.0f);
        if (duration <= 0) {
            duration = 300;
        }
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new EaseOutQuintAltInterpolator());
        objectAnimator.start();
        // The listener is told the slide direction.
        objectAnimator.addListener(new AnimationEndListener(this, slideIn));
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (Settings2.isTranslucentStatusBar() && this.backgroundPaint != null) {
            this.backgroundPaint.setColor(ResTools.getColor("constant_light_yellow"));
            canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) SystemUtil.getStatusBarHeight(getContext()), this.backgroundPaint);
        }
    }

    @Override
    public final void onEdgeEffectScroll(int state, float offset) {
        // While dragging (state 2) the view follows only growing offsets. Example: offset 0.25 with
        // width 1080 gives translation -270.
        if (state == 2 && offset > this.edgeScrollOffset) {
            setTranslationX((-offset) * ((float) HardwareUtil.windowWidth));
            this.edgeScrollOffset = offset;
        } else if (state == 0 && Math.abs(this.edgeScrollOffset) > 0.0f) {
            // On release, a pull short of 0.6 of the width slides back in; a longer one slides out.
            if (this.edgeScrollOffset < 0.6d) {
                slideMenu(true);
            } else {
                slideMenu(false);
            }
            // Reset, so the next drag must again grow past zero to move the panel.
            this.edgeScrollOffset = 0.0f;
        }
    }

    public final void showDelayed() {
        // The condition -1 < 0 is always true, so CardShowRunnable is always posted with a 200 ms
        // delay.
        ThreadManager.postDelayed(2, new CardShowRunnable(this), -1L < 0L ? 200L : -1L);
    }
}
