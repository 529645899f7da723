/*
 * Hosts one web page inside the framework's window system: the constructor puts a WebWidget in a
 * FrameLayout on the base layer, and createHeader/createToolbar share one lazily built
 * BarContainer for the title bar and bottom toolbar. Per-URL extras such as ArticleInfo and
 * WeMediaInfo live in a two-level map written through putData, and the title bar, toolbar, share
 * panel and menus read them through getData for webWidget.currentUrl. Window state changes drive
 * notification registration, wemedia stay-time stats and toolbar refreshes. Touch dispatch lets
 * the page consume single-finger moves before the window's swipe handling, and long presses on
 * images open a save menu.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uc.application.infoflow.model.bean.ArticleInfo;
import com.uc.base.system.SystemHelper;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractPanel;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.NotificationIds;
import com.uc.framework.PanelManager;
import com.uc.framework.SlotLayout;
import com.uc.framework.TransitionState;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.contextmenu.ContextMenuAdapter;
import com.uc.framework.ui.widget.contextmenu.IContextMenuListener;
import com.uc.framework.ui.widget.contextmenu.MenuItemData;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.FavoriteStat;
import com.uc.infoflow.qiqu.base.stat.HomeCommentStat;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.audios.playback.AudioPlaybackObserver;
import com.uc.infoflow.qiqu.business.audios.controller.AudioPlayerPanel;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.guide.GuideController;
import com.uc.infoflow.qiqu.business.guide.GuideFactory;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.WeMediaInfo;
import com.uc.infoflow.qiqu.business.wemedia.stats.Stats;
import com.uc.infoflow.qiqu.webcontent.WebViewGetHttpCacheHelper;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;
import com.uc.infoflow.qiqu.webcontent.webclient.IWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.callback.SnapshotWindowBase;
import com.uc.util.base.log.Log;
import com.uc.webview.export.WebView;
import com.wa.base.wa.WaBodyBuilder;
import com.wa.base.wa.WaEntry;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 展示网页的窗口
 */
public final class InfoFlowWebWindow extends BaseWindow implements View.OnLongClickListener, IContextMenuListener, IUiObserver, IWebWindow {
    private final String TAG = "InfoFlowWebWindow";
    public int mId;
    public FrameLayout webContainer;
    public WebWidget webWidget;
    public BarContainer barContainer;
    /**
     * URL kept for a later load; nothing in this class reads or writes it.
     */
    public String pendingUrl;

    /**
     * Maps a page URL to a HashMap of extras for that URL (keys such as "infoflow_info" and
     * "infoflow_wemedia_info"); entries for earlier URLs are kept, and lookups always use
     * webWidget.currentUrl.
     */
    private HashMap urlDataMap = new HashMap();
    protected PanelManager panelManager;

    public SnapshotWindowBase callback;
    /**
     * Latest scroll ratio from action 354; handleAction and canHandleBack compare it with 0.9 to
     * toggle the toolbar and to allow back handling.
     */
    private float mScrollRatio;

    public boolean isActive = false;

    /**
     * 本次手势是否已被拦截，按下时重置
     */
    private boolean touchIntercepted = false;

    // 触摸事件，判断 webContainer 的有效区域
    private Rect mHitRect = new Rect();

    // WebWindow 的绘制区域剪切
    public Rect clipBounds;

    /**
     * Flag handed back to setToolbarVisible when the window is shown again in states 1 and 2, so
     * the state reached by scrolling survives a hide and show.
     */
    private boolean toolbarVisible = true;

    /** The slide-back guide (GuideFactory's 1), laid over the window on its first showing. */
    private GuideController slideGuide;

    // 记录手势按下坐标
    private float downX;
    /**
     * Together with downX this is set on every ACTION_DOWN; onLongClick replays a tap at these
     * coordinates when the pressed image has no cached data.
     */
    private float downY;

    /**
     * 显示分享菜单面板
     */
    static void showSharePanel(InfoFlowWebWindow window) {
        // Reuses a cached panel 202 when present and creates one otherwise; everything after this
        // runs only if the panel is a MenuPanel. The menu is reset and given a fresh click
        // listener each time, so it never keeps items from the previous page.
        AbstractPanel panel = window.panelManager.getCachedPanel(202);
        if (panel == null) {
            panel = window.panelManager.getOrCreatePanel(202);
        }
        if (panel != null && panel instanceof MenuPanel) {
            MenuPanel sharePanel = (MenuPanel) panel;
            sharePanel.resetMenu();
            sharePanel.setItemClickListener(window.new MenuItemClickListener());
            if (sharePanel != null) {
                // Article pages are looked up by article id; other pages fall back to the current
                // URL with UC parameters stripped (https-aware), so the favourite item matches how
                // the URL is stored.
                ArticleInfo articleInfo = (ArticleInfo) window.getData(window.webWidget.currentUrl, "infoflow_info");
                if (articleInfo != null && !StringUtils.isEmpty(articleInfo.id)) {
                    ArrayList list = MenuItemFactory.getShareMenuItems();
                    FavoriteModel.getInstance();
                    sharePanel.setMenuItems(list, MenuItemFactory.getPageMenuItems(FavoriteModel.isFavoriteId(articleInfo.id)));
                } else {
                    String url = window.webWidget.currentUrl;
                    ArrayList list = MenuItemFactory.getShareMenuItems();
                    FavoriteModel.getInstance();
                    sharePanel.setMenuItems(list,
                            MenuItemFactory.getPageMenuItems(FavoriteModel.isFavoriteUrl(UcParamUtil.deleteUcParamFromUrl(url,
                            URLUtil.isHttpsUrl(url)))));
                }
            }
            // The panel is shown first and only then given its half-transparent black holder
            // background.
            window.panelManager.showPanel(202);
            sharePanel.setHolderBackgroundColor(ResTools.getColor("constant_black50"));
        }
    }

    /**
     * Builds the BarContainer if createHeader has not already done so; whichever of the two runs
     * first creates the single shared container, and this path passes uiObserver where
     * createHeader passes this window.
     */
    @Override
    public View createToolbar() {
        if (barContainer == null) {
            barContainer = BarContainer.Factory.create(getContext(), config, uiObserver);
        }
        final BottomToolbar toolbarView = barContainer.toolbar;

        // The fixed id lets other views find the toolbar in the top layer; the window itself
        // receives its item clicks through itemOnClick.
        toolbarView.setId(4097);
        toolbarView.setLayoutParams(createToolbarLayoutParams());
        toolbarView.itemClickListener = this;

        this.mTopLayer.addView(toolbarView);
        return toolbarView;
    }

    /**
     * 创建 toolbar 的 LayoutParams
     */
    @Override
    public RelativeLayout.LayoutParams createToolbarLayoutParams() {
        // Full width, wrapped height, with rule 12 of RelativeLayout, which aligns the toolbar to
        // the parent's bottom edge.
        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toolbarParams.addRule(12);
        return toolbarParams;
    }

    /**
     * After the base layer is built, the web core's view gets this window as long-click listener
     * so image presses reach onLongClick, and the snapshot callback, if given, is told this window
     * holds its frame.
     */
    public InfoFlowWebWindow(Context context, IDefaultWindowCallBacks windowCallbacks, IUiObserver uiObserver, PanelManager panelManager, BizCustomConfig bizCustomConfig, SnapshotWindowBase callback) {
        super(context, windowCallbacks, AbstractWindow.WindowLayerType.USE_BASE_AND_BAR_LAYER, bizCustomConfig, uiObserver);
        this.callback = callback;
        this.panelManager = panelManager;
        // mId comes from the identity hash and serves as this window's key in the wemedia Stats maps,
        // in notifications and for the WebWidget.
        this.mId = hashCode();

        webContainer = new FrameLayout(context);
        webContainer.setBackgroundColor(ResTools.getColor("default_white"));
        // The WebWidget takes this window's id so later actions (such as action 296 from the image
        // menu) can tell which widget they came from.
        webWidget = new WebWidget(context, this.uiObserver, mId, (byte) 0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        webContainer.addView(webWidget, lp);

        // Slot type 1 with both sizes -1 (MATCH_PARENT) places the page container in the base
        // layer's content slot.
        SlotLayout.SlotLayoutParams slotLayoutParams = new SlotLayout.SlotLayoutParams(-1);
        slotLayoutParams.type = 1;
        baseLayer.addView(webContainer, slotLayoutParams);

        initBaseLayer();
        setAnimationType(TransitionState.DEFAULT);
        webWidget.webCore.getCoreView().setOnLongClickListener(this);

        if (callback != null) {
            callback.setFrameHolder(this);
        }
    }

    /**
     * 获取标题
     */
    public final String getTitle() {
        // Never returns null: a page without a title yet yields an empty string.
        return webWidget.mTitle == null ? "" : webWidget.mTitle;
    }

    /**
     * Returns the title bar height in dp: the large wemedia height for a BigTitleBar, the normal
     * height for a TitleBar, and 0 when there is no title bar or another kind. BigTitleBar is
     * tested first, so it always gets the large value.
     */
    private int getTitleBarHeightDp() {
        int barHeight = 0;
        View titleBar = this.titleBar;
        if (titleBar instanceof BigTitleBar) {
            barHeight = ResTools.pxToDpI(ResTools.getDimen(R.dimen.wemedia_big_titlebar_height));
        } else if (titleBar instanceof TitleBar) {
            barHeight = ResTools.pxToDpI(ResTools.getDimen(R.dimen.titlebar_height));
        }
        return barHeight;
    }

    /**
     * 标题栏的高度补偿
     */
    public final int getTitleBarOffset() {
        // The result is in dp. A BigTitleBar gives minus the status bar height, since that bar
        // draws under the status bar; a TitleBar that does not hover gives its own height, as the
        // page starts below it; a hovering bar or no bar gives 0. Example: a normal non-hovering
        // bar of 48 dp returns 48.
        int offset = 0;
        View titleBar = this.titleBar;
        if (titleBar instanceof BigTitleBar) {
            offset = -ResTools.pxToDpI(SystemUtil.getStatusBarHeight(getContext()));
        } else if (titleBar instanceof TitleBar) {
            if (!barContainer.isHover) {
                offset = getTitleBarHeightDp();
            }
        }
        return offset;
    }

    /**
     * A BigTitleBar sets status bar mode 1 and a plain TitleBar mode 2. BigTitleBar and
     * VideoTitleBar go into the top layer, above the page; every other bar goes into the base
     * layer beside the web container.
     */
    @Override
    public View createHeader() {
        if (barContainer == null) {
            barContainer = BarContainer.Factory.create(getContext(), config, this);
        }
        TitleBar titleBar = barContainer.titleBar;
        if (titleBar instanceof BigTitleBar) {
            titleBar.setLayoutParams(createBigTitleBarLayoutParams());
            setStatusBarMode(1);
        } else if (titleBar instanceof TitleBar) {
            titleBar.setLayoutParams(createTitleBarLayoutParams());
            setStatusBarMode(2);
        }

        if (titleBar != null) {
            titleBar.setId(4096);
            // The bar reports its actions back to this window's handleAction and its clicks to
            // itemOnClick, so unhandled actions still reach uiObserver from there.
            titleBar.uiObserver = this;
            titleBar.setItemClickListener(this);
            if (titleBar instanceof BigTitleBar) {
                this.mTopLayer.addView(titleBar);
            } else if (titleBar instanceof VideoTitleBar) {
                this.mTopLayer.addView(titleBar);
            } else {
                this.baseLayer.addView(titleBar);
            }
        }
        return titleBar;
    }

    @Override
    public View createFooter() {
        return null;
    }

    @Override
    public View getContent() {
        return webWidget;
    }

    /**
     * Creates the inner map for a URL on first use; a second put with the same URL and key
     * replaces the earlier value. A null URL is allowed, because HashMap accepts null keys.
     */
    public final void putData(String url, String key, Object value) {
        HashMap data = (HashMap) urlDataMap.get(url);
        if (data == null) {
            data = new HashMap();
            urlDataMap.put(url, data);
        }
        data.put(key, value);
    }

    /**
     * Returns null both when the URL has no extras and when the key is missing, so callers cannot
     * tell the two apart.
     */
    public final Object getData(String url, String key) {
        HashMap data = (HashMap) urlDataMap.get(url);
        return data != null ? data.get(key) : null;
    }

    public final void loadUrl(String url) {
        webWidget.loadUrl(url);
    }

    @Override
    public final WebWidget getWebWidget() {
        return webWidget;
    }

    /**
     * Does nothing unless the current URL has an ArticleInfo. Otherwise it shows the comment count
     * as the toolbar tip and marks the favourite button from the article id, or from the raw
     * current URL when the id is empty; an empty URL counts as not favourite.
     */
    public final void refreshFavoriteState(boolean anim) {
        ArticleInfo articleInfo = (ArticleInfo) getData(webWidget.currentUrl, "infoflow_info");
        if (articleInfo != null) {
            String commentCount = String.valueOf(articleInfo.commentCount);
            if (barContainer.toolbar != null && !StringUtils.isEmpty(commentCount)) {
                barContainer.toolbar.setTipMessage(commentCount);
            }
            BottomToolbar toolbar = barContainer.toolbar;
            boolean isFavorite;
            if (!StringUtils.isEmpty(articleInfo.id)) {
                FavoriteModel.getInstance();
                isFavorite = FavoriteModel.isFavoriteId(articleInfo.id);
            } else {
                String url = webWidget.currentUrl;
                if (StringUtils.isNotEmpty(url)) {
                    FavoriteModel.getInstance();
                    isFavorite = FavoriteModel.isFavoriteUrl(url);
                } else {
                    isFavorite = false;
                }
            }
            toolbar.setFavoriteSelected(isFavorite, anim);
        }
    }

    /**
     * Works only when the current URL has a WeMediaInfo and the title bar is a WemediaTitleBar. It
     * sets nickname, source id and avatar, and the follow button reads as the homepage text when
     * already followed and the follow text otherwise.
     */
    public final void updateWemediaTitleBar() {
        WeMediaInfo weMediaInfo = (WeMediaInfo) getData(webWidget.currentUrl, "infoflow_wemedia_info");
        if (weMediaInfo != null) {
            if (barContainer.titleBar != null && barContainer.titleBar instanceof WemediaTitleBar) {
                WemediaTitleBar titleBar = (WemediaTitleBar) barContainer.titleBar;
                titleBar.setTitle(weMediaInfo.nickname);
                titleBar.sourceId = weMediaInfo.wmId;
            }
            if (barContainer.titleBar != null && barContainer.titleBar instanceof WemediaTitleBar) {
                ((WemediaTitleBar) barContainer.titleBar).setAvatar(weMediaInfo.avatarUrl);
            }
            if (barContainer.titleBar != null && barContainer.titleBar instanceof WemediaTitleBar) {
                WemediaTitleBar titleBar = (WemediaTitleBar) barContainer.titleBar;
                if (weMediaInfo.follow) {
                    titleBar.setFollowText(ResTools.getUCString(R.string.infoflow_titlebar_homepage));
                } else {
                    titleBar.setFollowText(ResTools.getUCString(R.string.infoflow_titlebar_follow));
                }
            }
        }
    }

    /**
     * While the web core is of a type other than 2, release is deferred by posting a ReleaseTask
     * for this window 300 ms later; for type 2 it happens at once.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webWidget != null) {
            if (webWidget.webCore != null && webWidget.webCore.getCurrentViewCoreType() != 2) {
                postDelayed(new ReleaseTask(this), 300);
            } else {
                releaseResources();
            }
        }
    }

    /**
     * Destroys the web view first, then detaches the toolbar's audio observer from both audio
     * models. Its player panel must also be removed from the data model before the reference is
     * cleared, otherwise the model would keep notifying it. Clearing the fields and cancelling
     * pending tasks drops what the observer still holds.
     */
    void releaseResources() {
        webWidget.destroyWebView();
        if (barContainer != null && barContainer.toolbar != null) {
            AudioPlaybackObserver audioPlaybackObserver = barContainer.toolbar.getStats();
            AudioModelManager.Holder.getInstance().subscribeModel.removeObserver(audioPlaybackObserver);
            AudioModelManager.Holder.getInstance().dataModel.removeObserver(audioPlaybackObserver);
            if (audioPlaybackObserver.playerPanel != null) {
                AudioPlayerPanel playerPanel = audioPlaybackObserver.playerPanel;
                AudioModelManager.Holder.getInstance().dataModel.removeObserver(playerPanel);
            }
            audioPlaybackObserver.playerPanel = null;
            audioPlaybackObserver.pendingCoverUrl = null;
            audioPlaybackObserver.currentAudioId = null;
            audioPlaybackObserver.currentAlbumId = null;
            audioPlaybackObserver.pendingTitle = null;
            audioPlaybackObserver.parentObserver = null;
            audioPlaybackObserver.pendingCoverUrl = null;
            audioPlaybackObserver.cancelPendingTasks();
            audioPlaybackObserver.audioManager = null;
        }
    }

    /**
     * States 1 and 2 both stamp the wemedia enter time and restore the toolbar flag (big title
     * bar) or the video-hide look; state 2 also refreshes the toolbar first. States 3 and 5 report
     * stay time for this window. State 6 registers notifications and web callbacks that state 7
     * removes again, so the two must stay paired.
     */
    @Override
    protected void onWindowStateChange(byte windowState) {
        super.onWindowStateChange(windowState);
        switch (windowState) {
            case 0:
                updateToolbarState();
                break;
            case 1:
                if (isWemediaPage()) {
                    Stats.Holder.getInstance().lastEnterTime = System.currentTimeMillis();
                }

                if (barContainer.titleBar instanceof BigTitleBar) {
                    setToolbarVisible(toolbarVisible);
                } else {
                    resetVideoHideState();
                }
                break;

            case 2:
                updateToolbarState();

                if (isWemediaPage()) {
                    Stats.Holder.getInstance().lastEnterTime = System.currentTimeMillis();
                }

                if (barContainer.titleBar instanceof BigTitleBar) {
                    setToolbarVisible(toolbarVisible);
                } else {
                    resetVideoHideState();
                }

                break;

            case 3:
            case 5:
                if (isWemediaPage()) {
                    WeMediaInfo weMediaInfo = (WeMediaInfo) getData(webWidget.currentUrl, "infoflow_wemedia_info");
                    if (weMediaInfo != null) {
                        // Stay time is keyed by mId, matching the enter time recorded in states 1
                        // and 2.
                        Stats.Holder.getInstance().reportStayTime(mId);
                    }
                }
                break;
            case 6:
                NotificationCenter.getInstance().register(this, NotificationIds.COMMENT_COUNT_CHANGED);
                NotificationCenter.getInstance().register(this, NotificationIds.FOREGROUND_CHANGED);
                getWebWidget().registerCallbacks();
                resetVideoHideState();
                showSlideGuide();
                break;

            case 7:
                NotificationCenter.getInstance().unregister(this, NotificationIds.COMMENT_COUNT_CHANGED);
                NotificationCenter.getInstance().unregister(this, NotificationIds.FOREGROUND_CHANGED);
                // Other components learn the window is hidden through this broadcast, which
                // carries mId as its payload.
                NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.WEB_WINDOW_HIDDEN, Integer.valueOf(this.mId)));
                getWebWidget().unregisterCallbacks();

                Stats stats = Stats.Holder.getInstance();
                int windowId = this.mId;
                // Drops this window's wemedia source and follow entries so the shared Stats maps
                // do not keep entries for windows that are gone.
                stats.sources.remove(windowId);
                stats.followStates.remove(windowId);
                break;

            default:
        }

        Log.d(TAG, "onWindowStateChange = " + windowState);
    }

    /** A window that slides back tells so once, with the slide guide over its content. */
    private void showSlideGuide() {
        // Only windows with swipe enabled get the guide. It is created and added over the whole
        // top layer the first time, and later calls just show the same guide again.
        if (isSwipeEnabled()) {
            if (slideGuide == null) {
                slideGuide = GuideFactory.create(getContext(), 1);
                mTopLayer.addView(slideGuide.getView(), new RelativeLayout.LayoutParams(-1, -1));
            }
            slideGuide.show(null);
        }
    }

    /**
     * 更新评论、收藏数
     */
    private void updateToolbarState() {
        // With the toolbar visible, the page's bottom margin becomes the toolbar height so its
        // last lines are not hidden under it. The cast holds because the widget sits in the
        // FrameLayout webContainer.
        if (barContainer.toolbar.getVisibility() == View.VISIBLE) {
            android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) webWidget.getLayoutParams();
            lp.bottomMargin = ResTools.getDimenInt(R.dimen.infoflow_toolbar_height);
            webWidget.setLayoutParams(lp);
        }

        if (getTitleBar() != null) {
            // WemediaTitleBar is tested before TitleBar, so a wemedia bar is refreshed and never
            // counted by the close-button return report.
            if (getTitleBar() instanceof WemediaTitleBar) {
                updateWemediaTitleBar();
            } else if (getTitleBar() instanceof TitleBar) {
                TitleBar titleBar = (TitleBar) getTitleBar();
                if (titleBar.isCloseShown()) {
                    WaStatTracker.getInstance().reportArticleReturn(4);
                }
            }
        }

        // Favourite state and comment count are refreshed only when the toolbar is a
        // BottomToolbar.
        if (getToolbar() instanceof BottomToolbar) {
            refreshFavoriteState(false);
        }
    }

    /**
     * 手势事件分发处理
     * 单指滑动且落在 webContainer 内时，先交给网页处理；网页不忽略该事件时，
     * 拦截本次手势并向窗口发送取消事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Each new gesture starts uncaptured; the down position is saved for onLongClick's
        // replayed tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchIntercepted = false;
            webWidget.isTouchDown = true;
            // 记录手势点坐标
            downX = event.getX();
            downY = event.getY();
        }
        else if (webWidget.webCore != null
                && webWidget.webCore.getCurrentViewCoreType() != 2
                && event.getAction() == MotionEvent.ACTION_MOVE
                && event.getPointerCount() == 1 && isSwipeEnabled()) {

            // The container's hit rect is shrunk by this window's padding. Example: hit rect top
            // 100 with padding top 50 gives t = 150, so a move at y = 120 fails the test and goes
            // straight to the normal dispatch.
            webContainer.getHitRect(mHitRect);

            int l = mHitRect.left + getPaddingLeft();
            int t = mHitRect.top + getPaddingTop();
            int r = mHitRect.right - getPaddingRight();
            int b = mHitRect.bottom - getPaddingBottom();
            mHitRect.set(l, t, r, b);

            boolean isHit = mHitRect.contains((int) event.getX(), (int) event.getY());
            if (isHit) {
                if (touchIntercepted) { // 已经拦截了 event，分发这次 event
                    return super.dispatchTouchEvent(event);
                } else {
                    boolean ignoreTouch = false;
                    if (webContainer != null && webWidget != null && event.getAction() == MotionEvent.ACTION_MOVE) {
                        // The event is shifted into webContainer's coordinates (scroll, container
                        // offset and top padding) and handed to the page directly, before the
                        // window's own handling sees it.
                        event.offsetLocation(getScrollX() - webContainer.getLeft(), getScrollY() - webContainer.getTop() - getPaddingTop());
                        webContainer.dispatchTouchEvent(event);
                        WebCore webCore = webWidget.webCore;
                        // Without a UC extension the move counts as ignored by the page.
                        ignoreTouch = webCore.getUCExtension() != null ? webCore.getUCExtension().ignoreTouchEvent() : true;
                    }

                    // An ignored move is consumed here and never reaches the window's own swipe
                    // handling.
                    if (ignoreTouch) return true;
                    // 拦截touch事件
                    touchIntercepted = true;
                    // 取消之前的 touch 事件
                    MotionEvent obtain = MotionEvent.obtain(event);
                    obtain.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(obtain);
                    return super.dispatchTouchEvent(event);
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 设置大图 titleBar 的高度偏移
     * @param top 正值减小 height，负值增大 height，最小为普通标题栏加状态栏的高度
     */
    public final void setTitleBarHeightOffset(int top) {
        // The height is the large bar height minus top, but never below normal bar plus status
        // bar. Example: large 600 px, normal 150 px, status 60 px gives a minimum of 210. With top
        // = 100 the height becomes 500; with top = 450 the raw 150 is raised to 210. Negative top
        // grows the bar beyond 600.
        if (barContainer.titleBar instanceof BigTitleBar) {
            ViewGroup.LayoutParams layoutParams = barContainer.titleBar.getLayoutParams();
            if (layoutParams != null) {
                int offsetHeight = ResTools.getDimenInt(R.dimen.wemedia_big_titlebar_height) - top;
                int min = ResTools.getDimenInt(R.dimen.titlebar_height) + SystemUtil.getStatusBarHeight(getContext());
                layoutParams.height = offsetHeight <= min ? min : offsetHeight;
                barContainer.titleBar.setLayoutParams(layoutParams);
            }
            if (barContainer.titleBar instanceof BigTitleBar) {
                ((BigTitleBar) barContainer.titleBar).updateByHeight();
            }
        }
    }

    /**
     * Handles actions 489 and 354 here and passes every other id on to uiObserver, with its return
     * value as this method's result.
     */
    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams expandParams) {
        boolean consumed = true;
        switch (actionId) {
            case 489:
                // KEY_VISIBLE must be present: the Boolean is unboxed in the test below, and null
                // would throw.
                final Boolean visible = (Boolean) actionParams.get(ParamKeys.KEY_VISIBLE);
                SlotLayout.SlotLayoutParams slotLP = (SlotLayout.SlotLayoutParams) webContainer.getLayoutParams();
                if (visible) {
                    // When visible, the page container leaves the audio player's default padding
                    // at its bottom; otherwise the margin returns to 0.
                    slotLP.bottomMargin = AudioPlaybackObserver.getDefaultPaddingPx();
                } else {
                    slotLP.bottomMargin = 0;
                }
                webContainer.setLayoutParams(slotLP);
                break;
            case 354:
                final Float scrollRatio = (Float) actionParams.get(ParamKeys.KEY_VALUE);
                mScrollRatio = scrollRatio;
                // Only in theme type 0: a ratio below 0.9 turns the toolbar flag back on and sets
                // status bar mode 1, and a ratio of 0.9 or more turns it off and resets the status
                // bar. Example: ratio 0.95 with the flag on hides it, while 0.5 afterwards shows
                // it again. Status bar changes are skipped in full screen.
                if (ThemeManager.getInstance().currentTheme.themeType == 0) {
                    if (mScrollRatio < 0.9f) {
                        if (!toolbarVisible) {
                            setToolbarVisible(true);
                            if (!SystemHelper.isFullScreen()) {
                                setStatusBarMode(1);
                            }
                        }
                    } else if (toolbarVisible) {
                        setToolbarVisible(false);
                        if (!SystemHelper.isFullScreen()) {
                            resetStatusBar();
                        }
                    }
                }
                break;
            default:
                consumed = false;
        }

        if (consumed) {
            return true;
        }
        return uiObserver.handleAction(actionId, actionParams, expandParams);
    }

    public final boolean canHandleBack() {
        boolean can = true;
        // Under a BigTitleBar in theme type 0, back is handled only while the scroll ratio stays
        // below 0.9.
        if (titleBar instanceof BigTitleBar && ThemeManager.getInstance().currentTheme.themeType == 0) {
            can = mScrollRatio < 0.9f;
        } else if (callback == null) {
            // With a snapshot callback present, back is always handled here; otherwise the
            // window's swipe setting decides.
            can = isSwipeEnabled();
        }
        return can;
    }

    /**
     * Applies only to windows whose config key is "iflow_video_hide": the toolbar flag is turned
     * on, and the status bar strip across the screen width is invalidated so dispatchDraw paints
     * it black again.
     */
    private void resetVideoHideState() {
        if (config != null && "iflow_video_hide".equals(config.key)) {
            setToolbarVisible(true);
            mStatusBarPaint.setColor(Color.BLACK);
            invalidate(0, 0, HardwareUtil.screenWidth, SystemUtil.getStatusBarHeight(getContext()));
        }
    }

    /**
     * Only records the flag and asks the status bar to refresh; the toolbar view itself is not
     * touched here.
     */
    private void setToolbarVisible(boolean visible) {
        toolbarVisible = visible;
        refreshStatusBar();
    }

    /**
     * COMMENT_COUNT_CHANGED updates the stored ArticleInfo only when its id equals the bundle's
     * "aid". Example: stored count 12 becomes 13 for count -1, or 20 for count 20, and the toolbar
     * is then refreshed. FOREGROUND_CHANGED pauses the page when going to the background and
     * resumes its core when coming back.
     */
    @Override
    public final void notify(NotificationEvent event) {
        super.notify(event);
        if (event.id == NotificationIds.COMMENT_COUNT_CHANGED) {
            Bundle bundle = (Bundle) event.extObj;
            if (bundle != null) {
                String aid = bundle.getString("aid");
                int count = bundle.getInt("count");
                ArticleInfo articleInfo = (ArticleInfo) getData(this.webWidget.currentUrl, "infoflow_info");

                if (articleInfo != null && StringUtils.equals(articleInfo.id, aid)) {
                    if (count == -1) { // count 为 -1 时评论数加一
                        articleInfo.commentCount++;
                    } else {
                        articleInfo.commentCount = count;
                    }
                    refreshFavoriteState(false);
                }
            }
        } else if (event.id == NotificationIds.FOREGROUND_CHANGED) {
            Boolean isActive = (Boolean) event.extObj;
            if (!isActive) {
                this.webWidget.onPause();
            } else {
                WebWidget webWidget = this.webWidget;
                // A failing resume is caught, handled silently and reported as a web view
                // exception, so the foreground notification never crashes the window.
                try {
                    webWidget.webCore.onResume();
                } catch (Exception e) {
                    ExceptionHandler.processSilentException(e);
                    WaStatTracker.getInstance();
                    WaStatTracker.reportException("e_uc_webview", e.toString(), null);
                }
            }
        }
    }

    /**
     * Bars, container background, loading and reload views and the slide guide get the new theme
     * before the base class updates, and the snapshot callback is told last.
     */
    @Override
    public final void onThemeChange() {
        if (barContainer != null) {
            barContainer.onThemeChange();
        }
        webContainer.setBackgroundColor(ResTools.getColor("default_white"));
        WebWidget webWidget = this.webWidget;
        webWidget.loadingTipView.onThemeChange();
        webWidget.reloadView.onThemeChange();
        if (slideGuide != null) {
            slideGuide.onThemeChange();
        }
        super.onThemeChange();
        if (callback != null) {
            callback.onThemeChanged();
        }
    }

    /**
     * The black strip is drawn after the children, so for "iflow_video_hide" windows it covers
     * anything drawn under the status bar.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (config != null && "iflow_video_hide".equals(config.key)) {
            mStatusBarPaint.setColor(Color.BLACK);
            canvas.drawRect(0.0F, 0.0F, (float) HardwareUtil.screenWidth, (float) SystemUtil.getStatusBarHeight(getContext()), mStatusBarPaint);
        }
    }

    /** Shows or hides the title bar above the page. */
    public final void setTitleBarVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        if (barContainer != null && barContainer.titleBar != null) {
            barContainer.titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * For a page opened from outside the app (push, another app): the title bar offers its close
     * button, which leaves the page in one step.
     */
    public final void close() {
        // Only makes title bar item 100001 visible; nothing is closed here.
        if (barContainer != null && barContainer.titleBar != null) {
            barContainer.titleBar.setItemVisible(100001, true);
        }
    }

    /** True when pages load without network images (the web settings' no-image mode). */
    public final boolean isNoImage() {
        return WebViewSettingHelper.getCurrentConfig().blockNetworkImage;
    }

    /**
     * False when there is no bar container or title bar, as well as when the bar is hidden or
     * gone.
     */
    public final boolean isTitleBarVisible() {
        return (barContainer != null && barContainer.titleBar != null && barContainer.titleBar.getVisibility() == View.VISIBLE);
    }

    /* 点击顶部 Menu 回调 */
    @Override
    public final void itemOnClick(int menuId, int index, Object data) {
        // Menu 1001 carries a MenuItemHolder whose jumpTarget, compared case-insensitively, picks
        // comment, share or favourite actions. Menu 1000 uses the index to pick title bar actions.
        // Nothing is dispatched when uiObserver is null.
        super.itemOnClick(menuId, index, data);

        if (uiObserver != null) {
            if (menuId == 1001 && data != null && data instanceof MenuItemHolder) {
                MenuItemHolder menuItemHolder = (MenuItemHolder) data;
                if (menuItemHolder.item != null) {
                    if ("add_comment_item".equalsIgnoreCase(menuItemHolder.item.jumpTarget)) { // 添加评论
                        uiObserver.handleAction(250, null, null);
                        HomeCommentStat.InstanceHolder.getInstance().from = "0";
                        WaStatTracker.getInstance().reportFunction(0, 0);
                    } else if ("goto_comment_id".equalsIgnoreCase(menuItemHolder.item.jumpTarget)) { // 打开评论
                        HomeCommentStat.InstanceHolder.getInstance().from = "2";
                        // Opening comments needs extras for the current URL. Wemedia pages ask for
                        // the comment jump; other pages need an ArticleInfo for its comment URL
                        // and stop without any action when it is missing.
                        HashMap urlData = (HashMap) this.urlDataMap.get(this.webWidget.currentUrl);
                        if (urlData != null) {
                            ActionParams params = ActionParams.obtain();
                            if (isWemediaPage()) {
                                params.put(ParamKeys.COMMENT_JUMP, true);
                            } else {
                                ArticleInfo articleInfo = (ArticleInfo) urlData.get("infoflow_info");
                                if (articleInfo == null) {
                                    return;
                                }
                                params.put(ParamKeys.URL, articleInfo.commentUrl);
                            }
                            uiObserver.handleAction(248, params, null);
                            params.recycle();
                            WaStatTracker.getInstance().reportFunction(0, 1);
                        }
                    } else if ("share_item".equalsIgnoreCase(menuItemHolder.item.jumpTarget)) { // 分享按钮
                        uiObserver.handleAction(289, null, null);
                        // Action 289 goes out first and the share panel is opened 100 ms later
                        // through a posted task.
                        postDelayed(new ShareTask(this), 100);
                        WaStatTracker.getInstance().reportFunction(0, 3);
                    } else if ("favo_item".equalsIgnoreCase(menuItemHolder.item.jumpTarget)) { // 收藏
                        FavoriteStat.getInstance().statFavorite("0", "1");
                        uiObserver.handleAction(256, null, null);
                        WaStatTracker.getInstance().reportFunction(0, 2);
                    }
                }
            } else if (menuId == 1000) {
                if (index == 100002) {
                    uiObserver.handleAction(289, null, null);

                    postDelayed(new DelayedShareTask(this), 100);
                    WaStatTracker.getInstance().reportFunction(0, 9);
                } else if (index == 100003) {
                    uiObserver.handleAction(291, null, null);
                } else if (index == 100004) {
                    uiObserver.handleAction(313, null, null);
                } else if (index == 100005) {
                    if (isWemediaPage()) {
                        // The wemedia stat falls back to source "0" and not followed when this
                        // window has no entries in Stats.
                        String state = "0";
                        Stats stats = Stats.Holder.getInstance();
                        int windowId = this.mId;
                        String source = (String) stats.sources.get(windowId);
                        boolean isFollowed = ((Boolean) stats.followStates.get(windowId, Boolean.valueOf(false))).booleanValue();
                        if (source != null) {
                            state = source;
                        }
                        WaEntry.recordStat("wemedia", new WaBodyBuilder().put("ev_ct", "wemedia_article").put("ev_ac", "topbar").put("source", state).put("follow", isFollowed ? "1" : "0").build(), new String[0]);
                    }

                    uiObserver.handleAction(314, null, null);
                } else if (index == 100006) {
                    uiObserver.handleAction(347, null, null);
                    Stats.Holder.getInstance();
                    WaEntry.recordStat("wemedia", new WaBodyBuilder().put("ev_ct", "wemedia_list").put("ev_ac", "clickplus").put("ck_po", "0").build(), new String[0]);
                }
            }
        }
    }

    /**
     * 判断是否是自媒体页面
     */
    public final boolean isWemediaPage() {
        // An empty cloud parameter "wm_page_host_list" makes the config key "iflow_wm" decide;
        // otherwise the current URL's host is checked against '|'-separated entries (escaped
        // because split takes a regex). Matching is by substring: with "a.com|b.cn", host
        // "m.a.com" matches. A URL without a host never matches.
        boolean isWemediaPage = false;

        String configStr = UcParamService.getInstance().getUcParam("wm_page_host_list");
        if (StringUtils.isEmpty(configStr)) {// 云控配置为空
            if (config != null && "iflow_wm".equals(config.key)) {
                isWemediaPage = true;
            }
        } else { // 根据 url 的 host 进行匹配
            String host = URLUtil.getHostFromUrl(this.webWidget.currentUrl);
            if (!StringUtils.isEmpty(host)) {
                String[] split = configStr.split("\\|");
                for (String s : split) {
                    if (host.contains(s)) {
                        isWemediaPage = true;
                    }
                }
            }
        }
        return isWemediaPage;
    }

    /**
     * Does nothing without a title bar. Otherwise it shows item 100001 and measures with at most
     * the window size, then lays out at the current bounds, so a hidden window still gets correct
     * sizes.
     */
    public final void remeasure() {
        TitleBar titleBar = barContainer.titleBar;
        if (titleBar != null) {
            titleBar.setItemVisible(100001, true);

            int oldVisibility = getVisibility();
            // 暂时设为可见后再测量和布局，之后恢复原可见性
            setVisibility(View.VISIBLE);
            this.measure(View.MeasureSpec.makeMeasureSpec(HardwareUtil.windowWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(HardwareUtil.windowHeight, View.MeasureSpec.AT_MOST));
            this.layout(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
            setVisibility(oldVisibility);
        }
    }

    /********************************************* 长按图片功能实现 *******************************************************/
    @Override
    public final boolean onLongClick(View v) {
        // A missing hit test result still consumes the long click. For image types 5, 6 and 8 on a
        // web core of a type other than 2, the long click is consumed; every other case returns
        // false.
        boolean isLongClickConsumed = false;
        if (webWidget != null) {
            WebCore webCore = getWebWidget().webCore;
            WebView.HitTestResult hitTestResult = null;
            try {
                hitTestResult = webCore.getHitTestResult();
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
            }

            if (hitTestResult == null) {
                return true;
            }

            int type = hitTestResult.getType();
            if (webCore.getCurrentViewCoreType() != 2) {
                switch (type) {
                    case 5:
                    case 6:
                    case 8: // 图片类型
                        ContextMenuAdapter infoFlowMenuData = getContextMenuManager().getContextMenuInfo();
                        Theme theme = ThemeManager.getInstance().currentTheme;
                        infoFlowMenuData.clear();
                        WebViewGetHttpCacheHelper.getInstance();
                        // Only an image whose data is already in the HTTP cache offers the save
                        // item (10055) in the context menu.
                        if (WebViewGetHttpCacheHelper.getCachedStream(hitTestResult.getExtra()) != null) {
                            infoFlowMenuData.addItem(Theme.getString(R.string.infoflow_image_popupwindow_save_image), 10055);
                            getContextMenuManager().showContextMenu(this);
                        } else {
                            // 图片无缓存时，在按下位置模拟一次点击
                            long timeStamp = SystemClock.uptimeMillis();
                            MotionEvent motionEvent = MotionEvent.obtain(timeStamp, timeStamp, MotionEvent.ACTION_DOWN, this.downX, this.downY, 0);
                            long timeFuture = timeStamp + 1000;
                            MotionEvent upEvent = MotionEvent.obtain(timeFuture, timeFuture, MotionEvent.ACTION_UP, downX, downY, 0);
                            this.dispatchTouchEvent(motionEvent);
                            this.dispatchTouchEvent(upEvent);
                            motionEvent.recycle();
                            upEvent.recycle();
                        }
                        isLongClickConsumed = true;
                        break;
                    default:
                        isLongClickConsumed = false;
                        break;
                }
            }
        }
        return isLongClickConsumed;
    }

    /**
     * Both items read the image URL from the focused node at click time and do nothing when it is
     * empty. Item 10054 asks uiObserver (action 296) with the widget id and URL; item 10055 saves
     * the image and reports the use.
     */
    @Override
    public final void onContextMenuItemClick(MenuItemData item, Object obj) {
        super.onContextMenuItemClick(item, obj);
        switch (item.mId) {
            case 10054:
                if (webWidget != null) {
                    String imageUrlFromWebViewCore = getFocusedNodeImageUrl();
                    if (!TextUtils.isEmpty(imageUrlFromWebViewCore)) {
                        ActionParams params = ActionParams.obtain();
                        params.put(ParamKeys.KEY_VALUE, webWidget.mId);
                        params.put(ParamKeys.KEY_URL, imageUrlFromWebViewCore);
                        uiObserver.handleAction(296, params, null);
                        params.recycle();
                    }
                }
                break;
            case 10055:
                String imageUrlFromWebViewCore = getFocusedNodeImageUrl();
                if (!TextUtils.isEmpty(imageUrlFromWebViewCore)) {
                    ImageSaveManager.getInstance().saveImage(imageUrlFromWebViewCore);
                    WaStatTracker.getInstance().reportFunction(0, 4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when the widget, its core or the UC extension is missing.
     */
    private String getFocusedNodeImageUrl() {
        String imageUrl = null;
        if (webWidget != null && webWidget.webCore != null && webWidget.webCore.getUCExtension() != null) {
            imageUrl = webWidget.webCore.getUCExtension().getFocusedNodeImageUrl();
        }
        return imageUrl;
    }
    /********************************************* 长按图片功能实现 *******************************************************/

    @Override
    public final int getMaskColor() {
        // The mask is constant_black25 mixed with default_white.
        return ResTools.getMixedColor(ResTools.getColor("constant_black25"), ResTools.getColor("default_white"));
    }

    /**
     * With a BigTitleBar and cloud switch "wm_page_padding_top_switch" set to "1", the title text
     * is not shown; instead script adds the bar's dp height to the page body's top padding. A
     * TitleTextBar shows the text; any other bar ignores it.
     */
    public final void setTitle(String title) {
        if (barContainer.titleBar instanceof BigTitleBar && "1".equals(UcParamService.getInstance().getUcParam("wm_page_padding_top_switch"))) {
            if (webWidget != null) {
                webWidget.injectJs(String.format("javascript:(function(){ document.body.style.paddingTop += '%spx'})();", Integer.valueOf(getTitleBarHeightDp())));
            }
        } else if (barContainer.titleBar instanceof TitleTextBar) {
            ((TitleTextBar) barContainer.titleBar).titleView.setText(title);
        }
    }

    /**
     * The rect is copied, so the caller may reuse it. A change invalidates the union of old and
     * new bounds. Example: old (0,0,100,100) and new (50,0,200,80) invalidate (0,0,200,100).
     * Setting the first rect or clearing with null invalidates everything.
     */
    @Override
    public final void setClipBounds(Rect rect) {
        if (rect != null) {
            if (!rect.equals(clipBounds)) {
                if (clipBounds == null) {
                    invalidate();
                    clipBounds = new Rect(rect);
                } else {
                    invalidate(Math.min(clipBounds.left, rect.left), Math.min(clipBounds.top, rect.top), Math.max(clipBounds.right, rect.right), Math.max(clipBounds.bottom, rect.bottom));
                    clipBounds.set(rect);
                }
            }
        } else if (clipBounds != null) {
            invalidate();
            clipBounds = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While clipBounds is set, this window's own drawing is clipped to it.
        if (clipBounds != null) {
            canvas.clipRect(clipBounds);
        }
        super.onDraw(canvas);
    }

    /**
     * Listener for share panel 202, created anew on each showSharePanel. The view's MenuItemTag
     * label, compared case-insensitively, picks the action: share labels send action 249 with a
     * platform name, while copy, favourite and night mode have their own actions.
     */
    private final class MenuItemClickListener implements InfoFlowMenuView.OnMenuItemOnclickListener {
        private MenuItemClickListener() {
        }

        @Override
        public final void onMenuItemOnclick(View view) {
            if (view.getTag() != null && view.getTag() instanceof MenuItemTag) {
                MenuItemTag menuItemTag = (MenuItemTag) view.getTag();
                if ("copy".equalsIgnoreCase(menuItemTag.label)) {
                    uiObserver.handleAction(259, null, null);
                    WaStatTracker.getInstance().reportFunction(0, 7);
                } else if ("qq_share".equalsIgnoreCase(menuItemTag.label)) {
                    ActionParams actionParams = ActionParams.obtain();
                    actionParams.put(ParamKeys.KEY_SHARE_PLATFORM, "QQ");
                    uiObserver.handleAction(249, actionParams, null);
                    actionParams.recycle();
                } else if ("weibo_share".equalsIgnoreCase(menuItemTag.label)) {
                    ActionParams actionParams = ActionParams.obtain();
                    actionParams.put(ParamKeys.KEY_SHARE_PLATFORM, "SinaWeibo");
                    uiObserver.handleAction(249, actionParams, null);
                    actionParams.recycle();
                } else if ("qzone_share".equalsIgnoreCase(menuItemTag.label)) {
                    ActionParams actionParams = ActionParams.obtain();
                    actionParams.put(ParamKeys.KEY_SHARE_PLATFORM, "Qzone");
                    uiObserver.handleAction(249, actionParams, null);
                    actionParams.recycle();
                } else if ("wechat_share".equalsIgnoreCase(menuItemTag.label)) {
                    ActionParams actionParams = ActionParams.obtain();
                    actionParams.put(ParamKeys.KEY_SHARE_PLATFORM, "WechatFriends");
                    uiObserver.handleAction(249, actionParams, null);
                    actionParams.recycle();
                } else if ("wechatlines_share".equalsIgnoreCase(menuItemTag.label)) {
                    ActionParams actionParams = ActionParams.obtain();
                    actionParams.put(ParamKeys.KEY_SHARE_PLATFORM, "WechatTimeline");
                    uiObserver.handleAction(249, actionParams, null);
                    actionParams.recycle();
                } else if ("favo".equalsIgnoreCase(menuItemTag.label)) {
                    FavoriteStat.getInstance().statFavorite("0", "0");
                    uiObserver.handleAction(256, null, null);
                } else if ("more".equalsIgnoreCase(menuItemTag.label)) {
                    ActionParams actionParams = ActionParams.obtain();
                    actionParams.put(ParamKeys.KEY_SHARE_PLATFORM, "more_share_platform");
                    uiObserver.handleAction(249, actionParams, null);
                    actionParams.recycle();
                } else if ("nightmode".equalsIgnoreCase(menuItemTag.label)) {
                    uiObserver.handleAction(300, null, null);
                    WaStatTracker.getInstance().reportFunction(0, 5);
                } else if ("dingding_share".equalsIgnoreCase(menuItemTag.label)) {
                    ActionParams actionParams = ActionParams.obtain();
                    actionParams.put(ParamKeys.KEY_SHARE_PLATFORM, "DingDing");
                    uiObserver.handleAction(249, actionParams, null);
                    actionParams.recycle();
                }
                // Every click on a tagged item closes the panel, even when the label matches no
                // case; views without a MenuItemTag leave it open.
                panelManager.hideCachedPanel(202);
            }
        }
    }

}
