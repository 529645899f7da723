/*
 * Runs a full-screen novel reader window that stacks a paging reader view, an overlay for loading
 * and error states, and a tool layer, and relays taps, keys and paging requests to a presenter.
 * The presenter answers through the onNotify methods, which fill the reader view or switch the
 * overlay through switchViewType. enterReaderView is expected to run first, because it creates the
 * overlay and tool layer that most later methods use without a null check. Window state changes
 * record reading time, save the position, report stats and tear down. A layout listener rebuilds
 * the reader view on resize and passes a ReaderState snapshot so the presenter can restore the
 * position.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.annotation.IField;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.receivers.BatteryMonitor;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.reflect.ReflectionHelper;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDownloadUIDataListener;
import com.uc.infoflow.qiqu.business.novel.controllers.NovelDownloadController;
import com.uc.infoflow.qiqu.business.novel.model.ReaderSettingsManager;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.stats.NovelEventReporter;
import com.uc.infoflow.qiqu.business.novel.util.NovelCacheUtils;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.model.DeviceStore;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

import java.util.HashSet;
import java.util.List;

public final class NovelReaderHost extends AbstractWindow2 implements View.OnClickListener, INovelDownloadUIDataListener,  INovelReaderContract.INovelReaderView, INovelReaderUICallback, TimeMonitor.IReaderDateTimeChangedListener {
    /**
     * Result codes from the presenter's read-previous and read-next calls; the host compares them
     * with == to choose a toast or a view refresh.
     */
    public static int STATUS_AT_FIRST = 4097;
    public static int STATUS_AT_LAST = 4098;
    public static int STATUS_CHAPTER_SWITCH = 4099;
    public static int STATUS_PAGE_CHANGED = 4100;
    public static int STATUS_PENDING = 4101;
    public static int MSG_READER_SHOW = 8193;
    public static int MSG_READER_HIDE = 8194;
    public static int MSG_READER_UPDATE = 8195;
    /**
     * Package-visible id passed to the reader view's getPageNumber and returned by
     * getCurrentNovelId; it is a separate value from getNovelId, which reads novelInfo.
     */
    String novelId;
    /**
     * Replaced by createReaderView and set to null by reset, so most methods null-check it before
     * use.
     */
    NovelReaderBaseView readerView;
    private NovelOverlayView overlayView;
    /**
     * Used by resolveChapterTitle when a chapter has no content URL; set to an empty string when
     * enterReaderView gets a null novel.
     */
    @IField("mNovelName")
    private String novelName;
    private TimeMonitor timeMonitor;
    /**
     * Built from the battery info; handed to each new reader view and refreshed on every battery
     * notification.
     */
    private ReaderSettings2 readerConfig;
    /**
     * Chapter order of the reading item captured at reset; the stat on hide subtracts it to count
     * chapters read this session.
     */
    private int chapterBaseIndex;
    /** Window size at the last layout pass the reader reacted to. */
    int lastHeight;
    int lastWidth;
    /**
     * Previous chapter key that onUIChapterChanged compares with, either an Integer index or a
     * String name.
     */
    private Object lastChapterData;
    INovelReaderContract.INovelReaderPresenter presenter;
    @IField("mUserGuideView")
    ImageView userGuideView;
    private ReaderToolLayer toolLayerView;
    /**
     * Chapters shown during this window's life, stored as indexes or as names; both sets are
     * cleared when the window is destroyed.
     */
    private HashSet readChapterIndexes = new HashSet();
    private HashSet readChapterNames = new HashSet();
    TextView downloadTipView;
    private long mStartTime = 0L;
    /**
     * Set once the presenter delivers a non-empty catalog and cleared by reset; it gates title
     * updates, the seek-bar preview and isCatalogExist.
     */
    boolean catalogReady = false;
    private Theme theme = ThemeManager.getInstance().currentTheme;
    /**
     * Raised by a screen-state notification and consumed on the next touch down, which rechecks
     * the system UI.
     */
    private boolean pendingStateCheck;
    /**
     * Position snapshot taken on a layout change; the next direction-0 chapter delivery applies
     * its chapter count and clears it, and hiding the window drops it.
     */
    ReaderState pendingState = null;
    /**
     * A position snapshot is taken on layout changes only while this is true; it is cleared when
     * the window is destroyed.
     */
    boolean readerWindowOpen = false;
    /**
     * Last value passed to switchViewType; 0 means the page content is visible, and only then does
     * onUIChapterChanged ask the presenter for chapter details.
     */
    int viewType = 1;
    /**
     * Returned by onGetReaderType; the value 2 changes catalog, title and progress handling in
     * several methods below.
     */
    private int readerType = 0;
    int pendingChapterIndex = -1;
    int pendingPageIndex = -1;
    /**
     * Records isSystemUiDefault when the screen flag turns false, so a later true flag reports the
     * hidden tool layer only if this is false.
     */
    private boolean toolLayerAutoHidden = false;
    private boolean tapPending = true;
    private int catalogItemCount = 0;
    private int lastViewTypeIndex = -1;
    NovelInfo novelInfo = null;
    /**
     * A back-key release acts only if its press was seen here; it is cleared on every key release
     * that reaches this path.
     */
    boolean keyDownPending = false;
    private NovelOverlayView.IOverlayViewCallback overlayCallback = new OverlayCallback(this);
    /**
     * Held as one instance so setLayoutListenerEnabled and teardown remove exactly the listener
     * that was added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new WindowResizeListener(this);

    // Called when the window layout changes: remembers the reading position, rebuilds the reader view
    // and passes the remembered position to the presenter.
    static void onGlobalLayoutChanged(NovelReaderHost host) {
        // When the window is not marked open, no new snapshot is taken and any earlier
        // pendingState is reused below.
        if (host.readerWindowOpen) {
            ReaderState state = new ReaderState();
            if (host.readerView != null) {
                // pageIndex gets the view's chapter index and readingIndex its page number;
                // catalogIndex stays 0 until the catalog is ready, and the >0 check in
                // onNotifyChapterNormalData then skips it.
                state.pageIndex = host.readerView.getChapterIndex();
                state.readingIndex = host.readerView.getPageNumber(host.novelId);
                if (host.catalogReady) {
                    state.catalogIndex = host.readerView.getChapterCount();
                }
            }
            host.pendingState = state;
        }
        if (host.readerView != null) {
            // The view is rebuilt only if one exists; createReaderView carries the old chapter
            // count into the new view.
            host.createReaderView();
        }
        // The presenter gets the snapshot even when none was taken now, as long as an earlier one
        // is still pending.
        if (host.pendingState != null) {
            host.presenter.onWindowSizeChanged(host.pendingState);
        }
    }

    @Override
    public final void setPresenter(Object presenter) {
        // Any presenter that does not implement INovelReaderPresenter fails here with a
        // ClassCastException.
        this.presenter = (INovelReaderContract.INovelReaderPresenter)presenter;
    }

    public NovelReaderHost(Context context, IDefaultWindowCallBacks callBacks) {
        super(context, callBacks, AbstractWindow.WindowLayerType.USE_BASE_AND_BAR_LAYER);
        // Swipe is disabled, and the three notification registrations here are undone when the
        // window reaches state 7.
        this.setSwipeEnabled(false);
        this.setStatusBarMode(1);
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.SCREEN_STATE_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.BATTERY_CHANGED);
    }

    @Override
    public final void enterReaderView(NovelInfo info) {
        this.novelInfo = info;
        this.novelName = info == null ? "" : info.novelName;
        // Clears the base layer before the overlay is added; reset below still recycles the old
        // reader view that the field points to.
        this.mBaseLayer.removeAllViews();
        this.readerConfig = NovelUtils.buildReaderConfig(BatteryMonitor.getBatteryInfo());
        this.toolLayerView = new ReaderToolLayer(this.getContext(), this);
        FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(-1, -1);
        this.overlayView = new NovelOverlayView(this.getContext(), this.overlayCallback);
        this.overlayView.setOnClickListener(this);
        this.mBaseLayer.addView(this.overlayView, overlayParams);
        RelativeLayout.LayoutParams toolLayerParams = new RelativeLayout.LayoutParams(-1, -1);
        this.mTopLayer.addView(this.toolLayerView, toolLayerParams);
        // Added as INVISIBLE (4); showToolLayer makes it visible.
        this.toolLayerView.setVisibility(4);
        // Must come after the overlay and tool layer exist, because applyTheme and the tool
        // layer's own onThemeChange use both.
        this.onThemeChange();
        NovelPageStyle style = NovelPageStyle.getInstance();
        // Reapplies the typeface to each shared page paint; the highlight paint is optional and is
        // skipped when it is null.
        style.titlePaint.applyTypeface();
        style.textPaint.applyTypeface();
        style.decoratePaint.applyTypeface();
        style.numberPaint.applyTypeface();
        if (style.highlightPaint != null) {
            style.highlightPaint.applyTypeface();
        }
        // reset uses toolLayerView.progressPanel, so it can only run after the tool layer is
        // created; it also sets chapterBaseIndex from the reading item.
        this.reset();
        // Created after reset, which unregisters and drops any earlier monitor's receiver.
        this.timeMonitor = new TimeMonitor(this.getContext(), this);
    }

    @Override
    public final String getNovelId() {
        // Returns an empty string rather than null when no novel is loaded.
        return this.novelInfo != null ? this.novelInfo.getNovelId() : "";
    }

    @Override
    protected final View createContentView() {
        // No content view, title bar or toolbar comes from the base class; enterReaderView fills
        // the base and top layers itself.
        return null;
    }

    @Override
    protected final TitleBarParams createTitleBar() {
        return null;
    }

    @Override
    protected final ToolBar createToolBar() {
        return null;
    }

    @Override
    public final void showToolLayer() {
        // Does nothing when there is no tool layer yet, or while the reader view reports state 3.
        if ((this.readerView == null || this.readerView.getState() != 3) && this.toolLayerView != null) {
            ReaderToolLayer toolLayer = this.toolLayerView;
            toolLayer.setVisibility(View.VISIBLE);
            toolLayer.updateSpacers(true);
            // With autoBuyFlag off, the window leaves fullscreen and lays out in-screen without
            // limits, and the status-bar background is shown; with it on, the window flags are
            // left alone and that background is hidden.
            if (!ReaderSettingsManager.getInstance().settings.readerSettings.autoBuyFlag) {
                Window window = AppContextHolder.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                toolLayer.titleStatusBg.setVisibility(View.VISIBLE);
            } else {
                toolLayer.titleStatusBg.setVisibility(View.GONE);
            }

            toolLayer.toolbarView.setVisibility(View.VISIBLE);
            toolLayer.titleBarView.setVisibility(View.VISIBLE);
            toolLayer.toolbarView.startAnimation(toolLayer.rightOutAnim);
            toolLayer.titleBarView.startAnimation(toolLayer.leftInAnim);
            if (toolLayer.toolbarContainer != null) {
                // Each toolbar child is asked to re-layout after the bars become visible.
                for (int i = 0; i < toolLayer.toolbarContainer.getChildCount(); ++i) {
                    View child = toolLayer.toolbarContainer.getChildAt(i);
                    child.requestLayout();
                }
            }

            // Once the novel is available offline, the download button is dimmed to half alpha and
            // its click listener removed; otherwise it is restored.
            if (toolLayer.uiCallback.isNovelDownloaded()) {
                toolLayer.downloadButton.setAlpha(.5F);
                toolLayer.downloadButton.setOnClickListener((View.OnClickListener)null);
            } else {
                toolLayer.downloadButton.setAlpha(1.0F);
                toolLayer.downloadButton.setOnClickListener(toolLayer);
            }

            if (toolLayer.uiCallback.isNovelOnShelf()) {
                toolLayer.shelfButton.setImageDrawable(InfoFlowUtils.applyNightTintFilter(toolLayer.theme.getDrawable("novel_reader_title_add_shelf_success.png")));
            } else {
                toolLayer.shelfButton.setImageDrawable(InfoFlowUtils.applyNightTintFilter(toolLayer.theme.getDrawable("novel_reader_title_add_shelf.png")));
            }
            // Schedules the tool layer's auto-hide task after 500 ms; hideToolLayer cancels it.
            toolLayer.postDelayed(toolLayer.hideToolLayerTask, 500L);
        }
    }

    @Override
    public final void hideToolLayer() {
        // Runs only while the tool layer is showing, so repeated calls are harmless.
        if (this.toolLayerView != null && this.toolLayerView.isShowing()) {
            ReaderToolLayer toolLayer = this.toolLayerView;
            toolLayer.updateSpacers(false);
            // Reverses showToolLayer's window flags when autoBuyFlag is off, putting the window
            // back into fullscreen.
            if (!ReaderSettingsManager.getInstance().settings.readerSettings.autoBuyFlag) {
                Window window = AppContextHolder.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

            // When a bar is visible it animates out and the layer is hidden 250 ms later by
            // HideViewsRunnable; with no visible bar the layer turns INVISIBLE at once.
            boolean animating = false;
            if (toolLayer.titleBarView.getVisibility() == 0) {
                toolLayer.titleBarView.startAnimation(toolLayer.topOutAnim);
                animating = true;
            }

            if (toolLayer.toolbarView.getVisibility() == 0) {
                toolLayer.toolbarView.startAnimation(toolLayer.bottomInAnim);
                animating = true;
            }

            if (animating) {
                toolLayer.postDelayed(new HideViewsRunnable(toolLayer), 250L);
            } else {
                toolLayer.setVisibility(4);
            }

            // Cancels the pending auto-hide from showToolLayer and clears the click lock, so the
            // next show starts fresh.
            toolLayer.removeCallbacks(toolLayer.hideToolLayerTask);
            toolLayer.clickLocked = false;
            this.tapPending = true;
        }
    }

    @Override
    public final void onCatalogButtonClick() {
        this.hideToolLayer();
        this.presenter.onCatalogButtonClick(this.novelInfo);
        // Each button reports a click label through the static report call; the instance returned
        // by getInstance is not used.
        NovelEventReporter.SingletonHolder.getInstance();
        NovelEventReporter.reportNovelReadClick("directory");
    }

    @Override
    public final void onDayNightButtonClick() {
        this.presenter.switchDayNightMode();
        NovelEventReporter.SingletonHolder.getInstance();
        NovelEventReporter.reportNovelReadClick("night");
    }

    @Override
    public final void onFontButtonClick() {
        NovelEventReporter.SingletonHolder.getInstance();
        NovelEventReporter.reportNovelReadClick("show");
    }

    @Override
    public final void onProgressButtonClick() {
        NovelEventReporter.SingletonHolder.getInstance();
        NovelEventReporter.reportNovelReadClick("pb");
    }

    @Override
    public final void onChangeBrightness(PageDirectionConfig config) {
        // Brightness changes go straight to the presenter; nothing is kept in the host.
        this.presenter.onChangeBrightness(config);
    }

    @Override
    public final void onChangeThemeType(int themeType) {
        // Only restyles the reader and overlay through applyTheme.
        this.applyTheme(themeType, true);
    }

    @Override
    public final void onRefreshButtonClick() {
    }

    @Override
    public final void onReportButtonClick() {
    }

    @Override
    public final void onChangeFontSize(boolean enlarge) {
        this.presenter.onChangeFontSize(enlarge);
    }

    @Override
    public final void onBackButtonClick() {
        this.hideToolLayer();
        // The tool layer is closed before the presenter handles back.
        this.notifyBackPressed();
    }

    @Override
    public final void onBookShelfButtonClick() {
        this.hideToolLayer();
    }

    @Override
    public final void onPreChapterButtonClick() {
        int result;
        // Without a catalog, the no-catalog toast is shown unless the novel is of type 0; a null
        // novel also gets the toast.
        if (!this.isCatalogExist()) {
            if (this.novelInfo == null || this.novelInfo.novelType != 0) {
                ToastManager.getInstance().showText(Theme.getString(R.string.novel_reader_no_catalog), 0);
            }
        } else if (this.readerView != null) {
            // A chapter the service holds already is delivered, and shown, within the call; the
            // view is moved only when it has not moved yet.
            int shownChapter = this.readerView.getChapterIndex();
            result = this.presenter.onReaderReadPre(false);
            // Passing false asks for a whole chapter rather than a page turn; a first-chapter
            // result only shows a toast.
            if (result == STATUS_AT_FIRST) {
                ToastManager.getInstance().showText(Theme.getString(R.string.novel_reader_is_first_chapter), 0);
            } else if (result == STATUS_CHAPTER_SWITCH && this.readerView.getChapterIndex() == shownChapter) {
                this.onNotifyChapterItemSelected(-1);
            }
        }

    }

    @Override
    public final void onNextChapterButtonClick() {
        int result;
        if (!this.isCatalogExist()) {
            if (this.novelInfo == null || this.novelInfo.novelType != 0) {
                ToastManager.getInstance().showText(Theme.getString(R.string.novel_reader_no_catalog), 0);
            }
        } else if (this.readerView != null) {
            int shownChapter = this.readerView.getChapterIndex();
            result = this.presenter.onReaderReadNext(this.novelInfo);
            if (result == STATUS_AT_LAST) {
                ToastManager.getInstance().showText(Theme.getString(R.string.novel_reader_is_last_chapter), 0);
            } else if (result != STATUS_PENDING && result == STATUS_CHAPTER_SWITCH && this.readerView.getChapterIndex() == shownChapter) {
                this.onNotifyChapterItemSelected(-2);
            }
        }

    }

    @Override
    protected final void dispatchStateChange(byte state) {
        // The base class handles the state first; states 0 and 2 start timing, 1 attaches the
        // layout listener, 3 and 5 save and report, and 7 tears down.
        super.dispatchStateChange(state);
        switch(state) {
            case 0:
            case 2:
                // The start time is set only while it is unset, so showing the window again keeps
                // the first start and the read time covers the whole session.
                if (this.mStartTime <= 0L) {
                    this.mStartTime = SystemUtil.currentTimeMillis();
                }

                this.tapPending = true;
                break;
            case 1:
                this.setLayoutListenerEnabled(true);
                break;
            case 3:
            case 5:
                this.pendingState = null;
                if (this.novelInfo != null) {
                    ReadingInfo readingInfo = new ReadingInfo();
                    readingInfo.novelId = this.novelInfo.getNovelId();
                    // The saved position is the view's chapter tag, its page number and its footer
                    // text; with no view these become null, 0 and an empty string.
                    readingInfo.pageData = this.readerView != null ? this.readerView.getChapterTag() : null;
                    readingInfo.readingIndex = this.onGetReaderReadingIndex();
                    readingInfo.progressText = this.readerView != null ? this.readerView.footerText : "";
                    this.presenter.saveReadingInfo(readingInfo);
                }

                // Detached before the stat, so no resize can rebuild the view while the window is
                // hidden.
                this.setLayoutListenerEnabled(false);
                if (this.novelInfo != null) {
                    CatalogItem item = this.novelInfo.getReadingInfo();
                    // Example: a base chapter order of 10 and a current order of 14 give rcount 5;
                    // with no reading item rcount is 0.
                    int rcount = item != null ? item.chapterOrder - this.chapterBaseIndex + 1 : 0;
                    NovelEventReporter.SingletonHolder.getInstance();
                    String bookId = this.novelInfo.getNovelId();
                    String title = this.novelInfo.novelName;
                    String author = this.novelInfo.novelAuthor;
                    String className = this.novelInfo.className;
                    // Milliseconds since mStartTime, recorded as a string with the book's id,
                    // title, author, genre and progress.
                    long readTime = SystemUtil.currentTimeMillis() - this.mStartTime;
                    String progress = this.novelInfo.readingProgress;
                    WaEntry.recordStat("noveltab",
                            new WaEntryBuilder().put("ev_ct", "open_novelread").put("ev_ac", "rd_type")
                            .put("bookid", bookId).put("title", title).put("author", author).put("genre", className)
                            .put("rcount", String.valueOf(rcount)).put("rdtime", String.valueOf(readTime)).put("progress", progress).build(),
                            new String[0]);
                }

                // Undoes the listener added by onDownloadIconClicked.
                NovelDownloadController.getInstance().removeDownloadListener(this);
                break;
            case 7:
                this.readChapterNames.clear();
                this.readChapterIndexes.clear();
                this.readerWindowOpen = false;
                // The cache is cleared and reset recycles the view and the time receiver; the
                // layout listener is removed again in case states 3 and 5 were not reached.
                NovelCacheUtils.clear();
                this.reset();
                AppContextHolder.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
                // The three registrations from the constructor are released here.
                NotificationCenter.getInstance().unregister(this, NotificationIds.SCREEN_STATE_CHANGED);
                NotificationCenter.getInstance().unregister(this, NotificationIds.THEME_CHANGED);
                NotificationCenter.getInstance().unregister(this, NotificationIds.BATTERY_CHANGED);
        }

    }

    /**
     * Needs toolLayerView to be set; it is reached from enterReaderView after the tool layer is
     * built and from the destroy state.
     */
    private void reset() {
        if (this.readerView != null) {
            this.mBaseLayer.removeView(this.readerView);
            this.readerView.recycle();
            this.readerView = null;
        }

        if (this.timeMonitor != null) {
            TimeMonitor monitor = this.timeMonitor;
            Context context = this.getContext();
            if (monitor.receiver != null) {
                // Context.unregisterReceiver throws IllegalArgumentException for a receiver that
                // is not registered; any exception here goes to the fatal handler and is not
                // rethrown.
                try {
                    context.unregisterReceiver(monitor.receiver);
                } catch (Exception exception) {
                    ExceptionHandler.processFatalException(exception);
                }
            }
            this.timeMonitor = null;
        }

        this.toolLayerView.progressPanel.reset();
        this.catalogReady = false;
        if (this.novelInfo != null) {
            CatalogItem item = this.novelInfo.getReadingInfo();
            if (item != null) {
                // If there is no novel or reading item, the previous base index is kept.
                this.chapterBaseIndex = item.chapterOrder;
            }
        }

    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // The cached theme is refreshed first, because later colors and the download tip read from
        // it.
        this.theme = ThemeManager.getInstance().currentTheme;
        NovelPageStyle style = NovelPageStyle.getInstance();
        int fontSizeIndex = ReaderSettingsManager.getInstance().settings.readerSettings.fontSizeIndex;
        style.updateColors();
        if (this.toolLayerView != null) {
            this.toolLayerView.onThemeChange();
        }

        // Repaints the reader background and overlay colors for the new theme.
        this.applyTheme(8, true);
        // The download tip exists only after a download status arrived, so it is recolored only
        // then.
        if (this.downloadTipView != null) {
            this.downloadTipView.setTextColor(this.theme.getColor("constant_white"));
            this.downloadTipView.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawableUseFill(this.theme.getColor("constant_black50")));
        }

    }

    @Override
    public final void notify(NotificationEvent event) {
        if (event.id == NotificationIds.SCREEN_STATE_CHANGED) {
            // extObj must be a Boolean; the clock text is refreshed on every screen-state change.
            boolean enabled = (Boolean)event.extObj;
            this.onDatetimeChanged();
            if (enabled) {
                this.tapPending = true;
            }

            // When the flag is true and the tool layer is hidden and was not auto-hidden, the
            // presenter is told the layer is hidden.
            if (enabled) {
                if (this.toolLayerView != null && !this.toolLayerView.isShowing() && !this.toolLayerAutoHidden) {
                    this.onToolLayerStateChange(false);
                }
            } else {
                this.toolLayerAutoHidden = isSystemUiDefault();
            }

            // Either way, the next touch down rechecks the system UI.
            this.pendingStateCheck = true;
        } else if (event.id == NotificationIds.THEME_CHANGED) {
            this.onThemeChange();
        } else if (event.id == NotificationIds.BATTERY_CHANGED) {
            // The new config updates the battery icon, is kept for future reader views, and is
            // pushed to the current one.
            ReaderSettings2 batteryInfo = NovelUtils.buildReaderConfig(BatteryMonitor.getBatteryInfo());
            this.overlayView.batteryView.setBatteryState(batteryInfo);
            this.readerConfig = batteryInfo;
            if (this.readerView != null) {
                this.readerView.setPageData(batteryInfo);
            }
        }

    }

    final void removeUserGuide() {
        this.mBaseLayer.removeView(this.userGuideView);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // When the tool layer is showing, every key goes to it and the event counts as handled.
        boolean handled = true;
        if (this.toolLayerView != null && this.toolLayerView.isShowing()) {
            this.toolLayerView.dispatchKeyEvent(event);
        } else {
            if (event.getAction() == 0) {
                this.keyDownPending = true;
            }

            int action = event.getAction();
            int keyCode = event.getKeyCode();
            // Key actions 0 and 1 are ACTION_DOWN and ACTION_UP, and codes 4 and 82 are BACK and
            // MENU; releasing either key while the guide is attached only removes the guide.
            if (action == 1 && (keyCode == 4 && this.keyDownPending || keyCode == 82) && this.userGuideView != null && this.userGuideView.getParent() != null) {
                this.removeUserGuide();
            } else if (action == 1 && keyCode == 4 && this.keyDownPending) {
                this.notifyBackPressed();
            } else {
                // Any other key or action returns false, after clearing keyDownPending on a
                // release.
                if (action != 1 || keyCode != 82) {
                    handled = false;
                    if (event.getAction() == 1) {
                        this.keyDownPending = false;
                    }

                    return handled;
                }

                // A MENU release opens the tool layer if it is hidden; the event is then handled.
                if (this.toolLayerView != null && !this.toolLayerView.isShowing()) {
                    this.showToolLayer();
                }
            }

            if (event.getAction() == 1) {
                this.keyDownPending = false;
            }
        }

        return handled;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch down, when ads are allowed and a screen change is pending, the check runs
        // once and reports the hidden tool layer if the system UI does not match the fixed value;
        // the event always goes on to the base class.
        if (event.getAction() == 0) {
            this.tapPending = true;
            if (NovelUtils.isAdAllowed()) {
                boolean checkPending = this.pendingStateCheck;
                if (checkPending) {
                    this.pendingStateCheck = false;
                    if (isSystemUiDefault()) {
                        this.onToolLayerStateChange(false);
                    }
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onSeekBarProgressChange(int progress) {
        // While the seek bar is dragged, the presenter maps the position to a chapter name shown
        // as the title.
        if (this.catalogReady) {
            String chapterName = this.onGetChapterName(progress);
            this.showChapterTitle(chapterName);
        }

    }

    @Override
    public final void onTitleSourceClick() {
        if (this.tapPending) {
            this.tapPending = false;
        }
    }

    @Override
    public final void onNotifyCatalogItems(int itemCount, int startIndex, int currentIndex) {
        // The count is stored even when the tool layer or reader view is missing, so
        // getCatalogItemCount stays accurate.
        catalogItemCount = itemCount;
        if (readerType == 2) {
            catalogReady = true;
            if (readerView != null) {
            }
        } else if (itemCount > 0 && toolLayerView != null && readerView != null) {
            catalogReady = true;
            ProgressPanel progressPanel = toolLayerView.progressPanel;
            if (progressPanel.progressSeekBar != null) {
                progressPanel.progressSeekBar.min = 0;
                // Example: 120 chapters give a seek range of 0 to 119.
                progressPanel.progressSeekBar.max = itemCount - 1;
            }
            // A negative current index leaves the progress as it was.
            if (currentIndex >= 0) {
                toolLayerView.setReadProgress(currentIndex);
            }
            readerView.setChapterCount(itemCount);
            readerView.setSize(startIndex, currentIndex);
        }
    }

    @Override
    public final int getCatalogItemCount() {
        return this.catalogItemCount;
    }

    @Override
    public final int onGetReaderReadingIndex() {
        // Returns 0 when there is no reader view.
        return this.readerView != null ? this.readerView.getPageNumber(this.novelId) : 0;
    }

    @Override
    public final void setNovelReaderWindowOpen() {
        // Only marks the window open, which lets layout changes take position snapshots.
        if (!this.readerWindowOpen) {
            this.readerWindowOpen = true;
        }

    }

    @Override
    public final void onNotifyChapterErrorData(int status, CatalogItem item, List pages, int pageIndex, boolean preload, int direction) {
        // Status 24 shows overlay 10, which offers a refresh button.
        if (status == 24) {
            this.switchViewType(10);
            this.updateChapterDisplay(direction, item);
        } else if (!preload && status == 1 || pages == null) {
            this.switchViewType(2);
            this.updateChapterDisplay(direction, item);
        }

    }

    @Override
    public final void onNotifyChapterUnCustomizedData(int type, String title, String subtitle, String buttonText, String secondaryText) {
        NovelOverlayView overlay = this.overlayView;
        overlay.overlayId = type;
        overlay.setVisibility(View.VISIBLE);
        overlay.headerText.setText(overlay.text);
        overlay.showTitleOnly();
        overlay.loadingText.setTextIfNotEmpty(title);
        overlay.subLoadingText.setTextIfNotEmpty(subtitle);
        overlay.retryButton.setTextIfNotEmpty(buttonText);
        overlay.secondaryButton.setTextIfNotEmpty(secondaryText);
        // For overlay 9 with a subtitle, the subtitle uses the larger 16 size and the loading-text
        // color; otherwise it uses size 14 and the secondary button's color.
        if (overlay.overlayId == 9 && StringUtils.isNotEmpty(subtitle)) {
            overlay.subLoadingText.setTextSize(0, Theme.getDimen(R.dimen.novel_common_text_size_16));
            overlay.subLoadingText.setTextColor(overlay.loadingText.getCurrentTextColor());
        } else {
            overlay.subLoadingText.setTextSize(0, Theme.getDimen(R.dimen.novel_common_text_size_14));
            overlay.subLoadingText.setTextColor(overlay.secondaryButton.getCurrentTextColor());
        }

    }

    @Override
    public final void onNotifyChapterNormalData(int status, CatalogItem item, List pages, int pageIndex, boolean preload, int direction) {
        // Null pages are handed to the error path, which shows the network-error overlay.
        if (pages == null) {
            this.onNotifyChapterErrorData(status, item, pages, pageIndex, preload, direction);
        } else if ((status == 0 || status == 2) && item != null && item.chapterOrder >= 0 && this.readerView != null) {
            // Direction 0 replaces the view's chapters, 1 inserts them, and any other value
            // appends them.
            if (direction == 0) {
                // The snapshot's chapter count is applied before setChapters and then dropped, so
                // only the first replacement after a resize uses it.
                if (this.pendingState != null) {
                    if (this.pendingState.catalogIndex > 0) {
                        this.readerView.setChapterCount(this.pendingState.catalogIndex);
                    }
                    pendingState = null;
                }
                this.readerView.setChapters(item, pages, pageIndex, preload);
            } else if (direction == 1) {
                this.readerView.insertChapters(item, pages, pageIndex, preload);
            } else {
                this.readerView.appendChapters(item, pages, pageIndex, preload);
            }

            // Preloaded chapters stay behind the current page; only a real load hides the overlay
            // and updates the title and progress.
            if (!preload) {
                this.switchViewType(0);
                this.updateChapterDisplay(direction, item);
            }

        }
    }

    /**
     * Direction 0 moves the progress bar to the chapter and sets the title bar only once the
     * catalog is ready; other directions show the title through showChapterTitle.
     */
    private void updateChapterDisplay(int direction, CatalogItem item) {
        if (direction == 0) {
            if (item != null) {
                this.toolLayerView.setReadProgress(item.chapterOrder);
                if (this.catalogReady) {
                    this.toolLayerView.setTitleText(item.chapterName);
                }

                this.resolveChapterTitle(item.getContentUrl());
                Integer.valueOf(item.chapterOrder);
            }
        } else if (item != null) {
            this.resolveChapterTitle(item.getContentUrl());
            this.showChapterTitle(item.chapterName);
            item.getContentUrl();
        }

    }

    @Override
    public final void onNotifyRemoveChapterData(List chapters) {
        if (this.readerView != null) {
            this.readerView.onNotifyRemoveChapterData(chapters);
        }

    }

    @Override
    public final void initReaderSetting(ReaderSettings settings) {
        // The count is reset before the presenter resends the catalog; null settings leave no
        // reader view built.
        this.catalogItemCount = 0;
        if (settings != null) {
            int marginIndex = settings.marginIndex;
            this.createReaderView();
            // A stored brightness below 0 means no stored value, so the seek bar shows the system
            // brightness instead.
            PageDirectionConfig brightness = ReaderSettings.getPageConfig();
            FontPanel fontPanel = this.toolLayerView.fontPanel;
            if (brightness != null) {
                fontPanel.pageConfig = brightness;
                int themeType = ThemeManager.getInstance().currentTheme.themeType;
                int value = brightness.getValue(themeType);
                int progress = value < 0 ? SystemUtil.getSystemBrightness() : value;
                fontPanel.brightnessSeekBar.setProgress(progress);
                boolean auto = brightness.isEnabled(themeType);
                fontPanel.autoBrightnessCheckBox.setChecked(auto);
                // The slider is toggled only when it disagrees with the auto setting; for example,
                // auto on with the slider enabled disables it.
                if (auto == fontPanel.brightnessSeekBar.isEnabled()) {
                    fontPanel.setSliderEnabled(!auto);
                }

                fontPanel.saveAutoBrightness();
            }

            this.applyTheme(settings.fontSizeIndex, false);
        }

    }

    /**
     * Calls onEnter on the view, then repaints the base layer and overlay with the default
     * background and the theme's colors.
     */
    private void applyTheme(int themeType, boolean fromUser) {
        if (this.readerView != null) {
            this.readerView.onEnter();
        }

        this.mBaseLayer.setBackgroundDrawable(ReaderResources.defaultBackgroundDrawable());
        NovelOverlayView overlay = this.overlayView;
        overlay.contentContainer.setBackgroundDrawable(ReaderResources.defaultBackgroundDrawable());
        int color = overlay.theme.getColor("constant_lightbrown");
        overlay.headerText.setTextColor(overlay.theme.getColor("constant_lightbrown"));
        overlay.decorateText.setTextColor(overlay.theme.getColor("constant_lightbrown"));
        overlay.batteryView.setColor(color);
        overlay.batteryView.onThemeChanged();
        overlay.loadingText.setTextColor(overlay.theme.getColor("constant_lightbrown"));
        overlay.subLoadingText.setTextColor(color);
        overlay.secondaryButton.setTextColor(color);
        overlay.retryButton.setTextColor(overlay.theme.getColor("novel_reader_content_text_color1"));
        overlay.retryButton.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_grayblue"), 255, 1.0F));
        if (this.toolLayerView != null && !fromUser) {
            FontPanel.noOp();
        }

    }

    /**
     * The old view's chapter count, or -1 when there was none, is passed to the new view so a
     * rebuild keeps the catalog size.
     */
    final boolean createReaderView() {
        int chapterCount = -1;
        if (this.readerView != null) {
            this.mBaseLayer.removeView(this.readerView);
            chapterCount = this.readerView.getChapterCount();
            this.readerView.recycle();
        }

        // The view is always the horizontal reader, and its page animator is set up with type 0
        // and the theme's shadow width.
        this.readerView = new NovelHorizontalReaderView(this.getContext(), this);
        NovelHorizontalReaderView horizontalView = (NovelHorizontalReaderView)this.readerView;
        NovelHorizonAnimationHelper animationHelper = horizontalView.animationHelper;
        animationHelper.mType = 0;
        animationHelper.pageAnimator = new PageViewPair(animationHelper.prePageHolder, animationHelper.contentView);
        horizontalView.shadowOffset = (int)Theme.getDimen(R.dimen.novel_reader_shandow_width);
        this.readerView.setChapterCount(chapterCount);
        this.readerView.setPageData(this.readerConfig);
        this.readerView.onEnter();
        // Added at index 0 so the overlay and the guide image stay above the pages.
        this.mBaseLayer.addView(this.readerView, 0, this.createDefaultParams());
        // The guide image appears at most once per device: the stored flag is set right after it
        // is added, and it is also skipped while a guide is already attached.
        if (!DeviceStore.getBoolean("71CC8A23C76F13E22568E9E863C98243", false) && (this.userGuideView == null || this.userGuideView.getParent() == null)) {
            this.userGuideView = new ImageView(this.getContext());
            this.userGuideView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.userGuideView.setImageDrawable(this.theme.getDrawable("guide_horizon.png"));
            this.mBaseLayer.addView(this.userGuideView, this.createContentParams());
            this.userGuideView.setOnClickListener(new ReaderClickListener(this));
            DeviceStore.setBoolean("71CC8A23C76F13E22568E9E863C98243", true);
        }

        return false;
    }

    @Override
    public final int onGetPreChapter() {
        int result = -1;
        if (!this.isCatalogExist()) {
            if (this.novelInfo == null || this.novelInfo.novelType != 0) {
                ToastManager.getInstance().showText(Theme.getString(R.string.novel_reader_no_catalog), 0);
            }
        } else {
            result = this.presenter.onReaderReadPre(true);
            if (result == STATUS_AT_FIRST) {
                ToastManager.getInstance().showText(Theme.getString(R.string.novel_reader_is_first_page), 0);
            }
        }

        return result;
    }

    @Override
    public final int onGetNextChapter() {
        int result = -1;
        int updateStatus;
        if (!this.isCatalogExist()) {
            if (this.novelInfo == null || this.novelInfo.novelType != 0) {
                ToastManager.getInstance().showText(Theme.getString(R.string.novel_reader_no_catalog), 0);
            }
        } else {
            // At the end, update status 2 shows the updating overlay (5), 6 shows overlay 6 with a
            // refresh button, and any other status only shows a last-page toast.
            result = this.presenter.onReaderReadNext(this.novelInfo);
            if (result == STATUS_AT_LAST) {
                if (this.novelInfo != null) {
                    updateStatus = this.novelInfo.updateStatus;
                } else {
                    updateStatus = 0;
                }

                if (updateStatus == 2) {
                    this.switchViewType(5);
                } else if (updateStatus == 6) {
                    this.switchViewType(6);
                }

                if (updateStatus != 2 && updateStatus != 6) {
                    ToastManager.getInstance().showText(Theme.getString(R.string.novel_reader_is_last_page), 0);
                }
            }
        }

        return result;
    }

    @Override
    public final void onGetChapter(int chapterIndex) {
        // Direct jump to a chapter index; the presenter answers through the onNotify methods.
        this.presenter.onReaderReadChapter(chapterIndex);
    }

    @Override
    public final void onNotifyChapterLoadStart(CatalogItem item) {
        // The progress bar and title move to the loading chapter before its content arrives.
        if (item != null) {
            this.toolLayerView.setReadProgress(item.chapterOrder);
            this.showChapterTitle(item.chapterName);
            this.resolveChapterTitle(item.getContentUrl());
        }

        if (this.readerView != null) {
            // A non-horizontal view that already has chapters keeps the content visible; otherwise
            // the loading overlay (1) is shown.
            if (!(this.readerView instanceof NovelHorizontalReaderView) && this.readerView.getChapterCount() > 0) {
                this.switchViewType(0);
            } else {
                this.switchViewType(1);
            }
        }

    }

    /**
     * A null or empty title does nothing; a blank one becomes the loading string for the title bar
     * when the catalog is ready or the reader type is 2.
     */
    private void showChapterTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            String trimmed = title.trim();
            if (this.catalogReady || this.readerType == 2) {
                if (StringUtils.isEmpty(trimmed)) {
                    trimmed = Theme.getString(R.string.novel_reader_is_current_loading);
                }

                this.toolLayerView.setTitleText(trimmed);
            }

            // The overlay keeps the trimmed title for its header; for example, "  " with no
            // catalog leaves the overlay text empty, while with a catalog both get the loading
            // string.
            this.overlayView.text = trimmed;
        }

    }

    @Override
    public final String onGetChapterName(int progress) {
        // The presenter maps a seek position to a chapter name.
        return this.presenter.onChangeProgress(progress);
    }

    @Override
    public final void onNotifyChapterItemSelected(int index) {
        if (this.readerView != null) {
            this.readerView.onNotifyChapterItemSelected(index);
        }

    }

    @Override
    public final void onDatetimeChanged() {
        if (this.readerView != null) {
            this.readerView.onExit();
        }

        NovelOverlayView overlay = this.overlayView;
        String currentTime = NovelReaderBaseView.getCurrentTime();
        overlay.decorateText.setText(currentTime);
    }

    @Override
    public final void onPagesChange(boolean changed) {
    }

    @Override
    public final void onUIChapterChanged(Object chapter) {
        // An Integer chapter moves the progress bar and is added to the index set; a String is
        // added to the name set, and the sets ignore duplicates.
        if (chapter instanceof Integer) {
            int index = (Integer)chapter;
            if (this.toolLayerView != null) {
                this.toolLayerView.setReadProgress(index);
            }

            if (this.lastChapterData instanceof Integer) {
                if (index != ((Integer)this.lastChapterData).intValue()) {
                    this.readChapterIndexes.add(index);
                } else {
                    this.readChapterIndexes.add(index);
                }
            } else if (this.lastChapterData == null) {
                this.readChapterIndexes.add(index);
            }
        } else if (chapter instanceof String) {
            String name = (String)chapter;
            if (this.lastChapterData instanceof String) {
                if (!StringUtils.equals((String)this.lastChapterData, name)) {
                    this.readChapterNames.add(name);
                } else {
                    this.readChapterNames.add(name);
                }
            } else if (this.lastChapterData == null) {
                this.readChapterNames.add(name);
            }
        }

        // Only while page content is visible does the presenter resolve the chapter and its name
        // become the title.
        if (this.viewType == 0) {
            CatalogItem item = this.presenter.onUiChapterChange(chapter);
            if (!(chapter instanceof String) && chapter instanceof Integer) {
                ((Integer)chapter).intValue();
            }

            if (item != null) {
                this.showChapterTitle(item.chapterName);
            }
        }

    }

    @Override
    public final void onClick(View view) {
        // A tap on the overlay opens the tool layer.
        if (view == this.overlayView) {
            this.showToolLayer();
        }

    }

    /**
     * Value 0 hides the overlay; any other value shows it with that id as the overlay id, the
     * stored text as the header, and type-specific texts.
     */
    private void switchViewType(int viewType) {
        this.viewType = viewType;
        switch(viewType) {
            case 0:
                this.overlayView.setVisibility(View.GONE);
                this.tapPending = true;
                break;
            default:
                NovelOverlayView overlay = this.overlayView;
                // isCurrentNovelPay returns false here, so type 4 shows the normal loading
                // subtitle.
                boolean novelPay = this.isCurrentNovelPay();
                overlay.overlayId = viewType;
                overlay.setVisibility(View.VISIBLE);
                overlay.headerText.setText(overlay.text);
                overlay.showTitleOnly();
                switch(viewType) {
                    // Type 1 shows a loading text plus the listener's loader text; types 2 and 6
                    // show a network error with refresh; type 3 hides the content container.
                    case 1:
                        overlay.loadingText.setTextIfNotEmpty(overlay.text);
                        if (overlay.listener != null) {
                            overlay.subLoadingText.setTextIfNotEmpty(overlay.listener.onGetLoaderText());
                        }
                        break;
                    case 2:
                    case 6:
                        overlay.loadingText.setTextIfNotEmpty(Theme.getString(R.string.novel_neterror));
                        overlay.retryButton.setTextIfNotEmpty(Theme.getString(R.string.novel_refresh));
                        break;
                    case 3:
                        overlay.contentContainer.setVisibility(View.INVISIBLE);
                        overlay.loadingText.setTextIfNotEmpty(overlay.text);
                        break;
                    case 4:
                        overlay.loadingText.setTextIfNotEmpty(overlay.text);
                        if (novelPay) {
                            overlay.subLoadingText.setTextIfNotEmpty(Theme.getString(R.string.novel_pay_getting_content));
                        } else {
                            overlay.subLoadingText.setTextIfNotEmpty(Theme.getString(R.string.novel_reader_loading_text));
                        }
                        break;
                    // Type 5 is the updating message shown at the last chapter; types without a
                    // case here, such as 9, show only the header.
                    case 5:
                        overlay.loadingText.setTextIfNotEmpty(Theme.getString(R.string.novel_reader_is_updating));
                        break;
                    case 10:
                        overlay.loadingText.setTextIfNotEmpty(Theme.getString(R.string.ucaccount_window_login_errormsg_decode_error));
                        overlay.retryButton.setTextIfNotEmpty(Theme.getString(R.string.novel_refresh));
                }
        }

    }

    @Override
    public final void clear(int index) {
        if (this.readerView != null) {
            // The loading overlay appears when the whole view is cleared (-1 or -2) or when the
            // cleared chapter is the one shown.
            if (index == -2 || index == -1 || index == this.readerView.getChapterIndex()) {
                this.switchViewType(1);
            }

            this.readerView.clear(index);
        }

    }

    @Override
    public final boolean isCatalogExist() {
        // Novels of type 2 count as having a catalog even before catalog items arrive.
        if (this.novelInfo != null && this.novelInfo.novelType == 2) {
            return true;
        } else {
            return this.catalogReady;
        }
    }

    @Override
    public final boolean isNovelOnShelf() {
        return this.presenter.isNovelOnShelf(this.novelInfo);
    }

    @Override
    public final boolean addNovelToShelf() {
        return this.presenter.addNovelToShelf(this.novelInfo);
    }

    @Override
    public final boolean isSmallestFont() {
        return this.presenter.isSmallestFont();
    }

    @Override
    public final boolean isBigestFont() {
        return this.presenter.isBigestFont();
    }

    @Override
    public final void onDownloadIconClicked() {
        // The listener is added before the download starts so no status update is missed; it is
        // removed when the window is hidden.
        NovelDownloadController.getInstance().addDownloadListener(this);
        this.presenter.onNovelDownload(this.novelInfo);
    }

    @Override
    public final boolean isNovelDownloaded() {
        // Returns false when no novel is loaded.
        return this.novelInfo == null ? false : this.presenter.isNovelOffline(this.novelInfo.getNovelId());
    }

    @Override
    public final boolean isFullTouchMode() {
        return this.presenter.isFullTouchMode();
    }

    @Override
    public final String onGetLoaderText() {
        return Theme.getString(R.string.novel_pay_getting_content);
    }

    @Override
    public final void onNotifyViewType(int viewType) {
        // Lets the presenter switch the overlay directly.
        this.switchViewType(viewType);
    }

    @Override
    public final int onGetReaderType() {
        return this.readerType;
    }

    /**
     * An empty URL yields the novel name; otherwise reader type 2 keeps the raw URL and other
     * types get the extracted content path.
     */
    private String resolveChapterTitle(String url) {
        if (!StringUtils.isEmpty(url)) {
            if (this.readerType != 2) {
                url = NovelUtils.extractContentPath(url);
            }
        } else {
            url = this.novelName;
        }

        return url;
    }

    private void notifyBackPressed() {
        this.presenter.onBackButtonClicked();
    }

    @Override
    public final boolean isShowReadingProgress() {
        // Reader type 2 never shows reading progress; other types show it whenever a catalog
        // exists.
        return this.readerType == 2 ? false : this.isCatalogExist();
    }

    @Override
    public final void onToolLayerStateChange(boolean showing) {
        // Both the screen and touch paths report the hidden state through this method.
        this.presenter.onToolLayerStateChange(showing);
    }

    @Override
    public final void onTitleShareClick() {
        this.hideToolLayer();
    }

    @Override
    public final void onTitleFeedbackClick() {
        this.hideToolLayer();
    }

    @Override
    public final View getView() {
        return this;
    }

    /**
     * The listener is always removed first, so enabling twice cannot register it twice.
     */
    private void setLayoutListenerEnabled(boolean enabled) {
        ViewTreeObserver observer = AppContextHolder.getWindow().getDecorView().getViewTreeObserver();
        observer.removeGlobalOnLayoutListener(this.layoutListener);
        if (enabled) {
            observer.addOnGlobalLayoutListener(this.layoutListener);
        }

    }

    /**
     * Reads the decor view's system UI visibility by reflection and returns false only when it
     * equals one fixed value; any failure, including a null or non-Integer result, counts as true.
     */
    private static boolean isSystemUiDefault() {
        try {
            if (7942 == (Integer) ReflectionHelper.invokeReflectFunction(AppContextHolder.getWindow().getDecorView(), "getSystemUiVisibility")) {
                return false;
            }
        } catch (Exception exception) {
            ExceptionHandler.processSilentException(exception);
        }

        return true;
    }

    @Override
    public final void onCurrentPageReadable() {
    }

    @Override
    public final boolean isCurrentNovelPay() {
        return false;
    }

    @Override
    public final void onClickChapterUrl(String url) {
        // A chapter link tap only resets the tap flag.
        this.tapPending = true;
        StringUtils.equals((String)null, this.novelName);
    }

    @Override
    public final void onClickDeclaration() {
    }

    @Override
    public final String getCurrentNovelId() {
        // Returns the package-visible novelId, not the id from novelInfo.
        return this.novelId;
    }

    @Override
    public final void onNotifyDownloadStatus(String downloadNovelId, String message, int status, float progress) {
        if (!TextUtils.isEmpty(downloadNovelId) && downloadNovelId.equals(this.novelInfo.getNovelId())) {
            // The tip is created once, centered in a fixed-size box near the bottom of the top
            // layer (rules 12 and 14 are bottom and horizontal center), with a
            // white-on-translucent style.
            if (this.downloadTipView == null) {
                this.downloadTipView = new TextView(this.getContext());
                this.downloadTipView.setGravity(17);
                this.downloadTipView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_common_dimen_16));
                this.downloadTipView.setTextColor(this.theme.getColor("constant_white"));
                this.downloadTipView.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawableUseFill(this.theme.getColor("constant_black50")));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_common_dimen_160), ResTools.getDimenInt(R.dimen.infoflow_common_dimen_48));
                params.bottomMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_72);
                params.addRule(12);
                params.addRule(14);
                this.mTopLayer.addView(this.downloadTipView, params);
            }

            // Made fully opaque and visible again, since a previous fade may have left it hidden.
            if (this.downloadTipView.getVisibility() != 0) {
                this.downloadTipView.setAlpha(1.0F);
                this.downloadTipView.setVisibility(0);
            }

            // Status 1005 is completion and 1006 failure, which re-enables the download button;
            // both fade the tip, and any other status shows the message as is.
            if (status == 1005) {
                this.downloadTipView.setText(ResTools.getUCString(R.string.novel_catalog_btn_text_offlinecomplete));
                this.hideDownloadTip();
            } else if (status == 1006) {
                ReaderToolLayer toolLayer = this.toolLayerView;
                toolLayer.downloadButton.setAlpha(1.0F);
                toolLayer.downloadButton.setOnClickListener(toolLayer);
                this.downloadTipView.setText(ResTools.getUCString(R.string.novelsearch_btn_text_fail));
                this.hideDownloadTip();
            } else {
                this.downloadTipView.setText(message);
            }
        }

    }

    /**
     * Fades the tip 300 ms later through FadeOutRunnable; nothing happens if the tip was never
     * created.
     */
    private void hideDownloadTip() {
        if (this.downloadTipView != null) {
            this.postDelayed(new FadeOutRunnable(this), 300L);
        }

    }

    /**
     * Position saved through the presenter when the window is hidden: chapter tag, page number and
     * footer text.
     */
    public static final class ReadingInfo {
        public String novelId = "";
        public Object pageData;
        public int readingIndex;
        public String progressText;
    }

    /**
     * Filled by onGlobalLayoutChanged: pageIndex holds the chapter index, readingIndex the page
     * number, and catalogIndex the chapter count once the catalog is ready.
     */
    public static final class ReaderState {
        public int catalogIndex = 0;
        public int pageIndex = 0;
        public int readingIndex = 0;
    }
}
