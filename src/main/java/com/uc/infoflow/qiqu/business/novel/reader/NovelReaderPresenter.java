/*
 * Sits between the reader view, a per-novel-type reader service and a UI observer. View events
 * become either service calls or numbered actions sent to the observer, and service callbacks are
 * routed back into view notifications. Opening a novel is posted to a main-looper handler as an
 * OpenNovelTask. attachReaderService resets any previous service, fetches the one for the novel
 * type from serviceCallback, sets its page-turn mode and registers this presenter as its listener
 * before openNovel, so chapter and catalog callbacks come back here. Navigation methods answer
 * with NovelReaderHost status codes, and font or window-size changes clear the view and preload
 * the current chapter again.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.NamedHandler;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogCacheManager;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDispatcherServiceCallback;
import com.uc.infoflow.qiqu.business.novel.controllers.NovelDownloadController;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.ReaderSettingsManager;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.service.AbstractNovelReaderService;
import com.uc.model.DeviceStore;

import java.util.List;

/**
 * 阅读控制器类，用于实现复杂的阅读交互逻辑
 */
public class NovelReaderPresenter implements INovelReaderContract.INovelReaderPresenter,
        AbstractNovelReaderService.INovelReaderServiceListener {

    /**
     * Shared by all presenters and bound to the main looper, so work posted here, such as opening
     * a novel or the delayed catalog reload, runs on the UI thread.
     */
    protected static Handler mHandler;

    static {
        mHandler = new NamedHandler(NovelReaderPresenter.class.getSimpleName(), Looper
                .getMainLooper());
    }

    public INovelReaderContract.INovelReaderView view;
    INovelDispatcherServiceCallback serviceCallback;
    private IUiObserver uiObserver;
    AbstractNovelReaderService readerService = null;
    String pendingNovelId;
    private boolean awaitingChapters = false;

    /**
     * 切换到与小说类型对应的阅读服务，并打开该小说
     */
    static void attachReaderService(NovelReaderPresenter presenter, NovelInfo novelInfo) {
        if (novelInfo != null) {
            if (presenter.readerService != null) {
                presenter.readerService.reset();
            }
            presenter.readerService = presenter.serviceCallback.getNovelReaderService(novelInfo.novelType);
            ReaderSettings settings = ReaderSettingsManager.getInstance().settings.readerSettings;
            if (presenter.readerService != null) {
                presenter.readerService.setPageTurnMode(settings.pageTurnIndex);
                presenter.readerService.setListener(presenter);
            }
        }
        String novelId = novelInfo.getNovelId();
        if (presenter.readerService != null) {
            presenter.readerService.openNovel(novelId);
        }
    }

    /**
     * Static entry that asks for an update without reloading; see updateNovelIfNeeded for which
     * statuses qualify.
     */
    static boolean requestNovelUpdate(NovelReaderPresenter presenter, NovelInfo novelInfo) {
        return presenter.updateNovelIfNeeded(false, novelInfo);
    }

    public NovelReaderPresenter(INovelReaderContract.INovelReaderView view, INovelDispatcherServiceCallback callback, IUiObserver observer) {
        this.view = view;
        // The view gets its presenter here, before any other call can reach it.
        view.setPresenter(this);

        this.serviceCallback = callback;
        uiObserver = observer;
    }

    @Override
    public void openWindow() {
    }

    @Override
    public void openWindow(final NovelInfo novelInfo, final String chapterId) {
        if (novelInfo != null) {
            // A null novel is ignored; otherwise the open work runs later on the main thread
            // rather than inside this call.
            mHandler.post(new OpenNovelTask(this, novelInfo, chapterId));
        }
    }

    @Override
    public void exitWindow() {
    }

    @Override
    public void onCatalogButtonClick(NovelInfo data) {
        if (null != data) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_VALUE, data);
            // Action 2004 carries the novel under KEY_VALUE; the params object is recycled as soon
            // as handleAction returns.
            this.uiObserver.handleAction(2004, params, null);
            params.recycle();
        }
    }

    @Override
    public void switchDayNightMode() {
        this.uiObserver.handleAction(2006, null, null);
    }

    @Override
    public void onBackButtonClicked() {
        this.uiObserver.handleAction(2007, null, null);
    }

    @Override
    public void onChangeFontSize(boolean bigger) {
        // The font level is stored in lineSpacingIndex and moves one step per call. For example,
        // with 5 text sizes, index 4 plus one gives 5, which is out of range, so nothing changes
        // and nothing is saved.
        ReaderSettings settings = ReaderSettingsManager.getInstance().settings.readerSettings;

        int offset = bigger ? 1 : -1;
        int index = settings.lineSpacingIndex + offset;

        NovelPageStyle pageStyle = NovelPageStyle.getInstance();

        boolean changed = false;
        if (index >= 0 && index < pageStyle.textSizeResIds.length) {
            changed = true;
            pageStyle.setTextSizeLevel(index);
        }

        if (changed) {
            ReaderSettingsManager settingsManager = ReaderSettingsManager.getInstance();
            settingsManager.settings.readerSettings.lineSpacingIndex = index;
            settingsManager.save();

            // 通知阅读器重置文字尺寸
            int chapterIndex = view != null ? view.onGetReaderReadingIndex() : 0;
            resetReading(chapterIndex);
        }
    }

    @Override
    public void onChangeBrightness(PageDirectionConfig pageDirectionConfig) {
        // 设置屏幕亮度
        int manBrightness = ThemeManager.getInstance().currentTheme.themeType;
        int inputValue = pageDirectionConfig.getValue(manBrightness);
        // 当自动设置亮度启动时，屏幕值设置为-1
        if (pageDirectionConfig.isEnabled(manBrightness)) {
            inputValue = -1;
        }
        // The config is saved before action 2008 is sent, with -1 meaning automatic brightness.
        DeviceStore.saveReaderSettings(pageDirectionConfig); // 保存设置的亮度信息
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.KEY_VALUE, inputValue);
        this.uiObserver.handleAction(2008, params, null);
        params.recycle();
    }

    @Override
    public int onReaderReadNext(NovelInfo curNovel) {
        // Stays 0 when no reader service is attached.
        int result = 0;

        if (readerService != null) {
            if (readerService.isAtLastChapter()) {
                result = NovelReaderHost.STATUS_AT_LAST;

                // A finished book is reported only for type 2 novels with flag bit 1 set; any
                // other novel at its last chapter gets STATUS_AT_LAST.
                if (curNovel != null && curNovel.novelType == 2 && (curNovel.flags & 1) != 0) {
                    result = NovelReaderHost.STATUS_PAGE_CHANGED;
                }
            } else if (!readerService.canLoadMore()) {
                // When the next chapter cannot be loaded yet, a loading view is shown and
                // STATUS_PENDING is returned.
                refreshChapterLoading();
                result = NovelReaderHost.STATUS_PENDING;
            } else {
                result = NovelReaderHost.STATUS_CHAPTER_SWITCH;
            }
        }

        if (curNovel != null) {
            Theme theme = ThemeManager.getInstance().currentTheme;
            // Only the finished-book result shows the end message, as view type 9 with a
            // back-to-store button.
            if (result == NovelReaderHost.STATUS_PAGE_CHANGED) {
                // 已阅读完此书了
                String couponEndMsgTxt = Theme.getString(R.string.novel_extract_read_finished);
                //返回书城
                String couponEnReturnMsgTxt = Theme.getString(R.string.novel_button_backto_web);

                view.onNotifyChapterUnCustomizedData(9, couponEndMsgTxt, null, couponEnReturnMsgTxt, null);
            }
        }

        return result;
    }

    @Override
    public int onReaderReadPre(boolean reDivided) {
        boolean hasContent = false;
        if (readerService != null) {
            // At the first chapter the method returns at once, with no content check and no
            // loading view.
            if (readerService.isAtFirstChapter()) {
                return NovelReaderHost.STATUS_AT_FIRST;
            }
            // Checks offset -1 when the pages were re-divided, else offset 0. Without a service,
            // hasContent stays false and the result is STATUS_PENDING.
            hasContent = reDivided ? readerService.hasChapterContent(-1) : readerService.hasChapterContent(0);
        }

        int iRes;
        if (!hasContent) {
            refreshChapterLoading();

            iRes = NovelReaderHost.STATUS_PENDING;
        } else {
            iRes = NovelReaderHost.STATUS_CHAPTER_SWITCH;
        }

        return iRes;
    }

    @Override
    public int onReaderReadChapter(int chapterIndex) {

        // Checks run in order: negative index, no service or empty catalog, then past the end. For
        // example, with 10 catalog items, index 10 gives STATUS_AT_LAST while index 9 goes on to
        // load.
        if (chapterIndex < 0) {
            // 超过边界
            return NovelReaderHost.STATUS_AT_FIRST;
        } else if (readerService == null || getCatalogItemCount() <= 0) {
            // 还没有章节信息，暂不能请求章节内容
            return NovelReaderHost.STATUS_PENDING;
        } else if (chapterIndex >= getCatalogItemCount()) {
            // 超过最后一章，不需要加载
            return NovelReaderHost.STATUS_AT_LAST;
        }

        if (readerService != null) {
            if (view != null) {
                view.onNotifyChapterItemSelected(chapterIndex);
            }

            // STATUS_CHAPTER_SWITCH is returned even if the content is not local yet; in that case
            // the loading view is shown and the content arrives later through onChapterReceived.
            boolean hasContent = readerService.requestChapterRange(chapterIndex, 0);
            if (!hasContent) {
                // 尝试生成loading
                refreshChapterLoading();
            }
        }

        return NovelReaderHost.STATUS_CHAPTER_SWITCH;
    }

    @Override
    public String onChangeProgress(int chapter) {
        String chapterName = "";
        if (readerService != null) {
            // Returns an empty name when no service is attached.
            chapterName = readerService.getChapterName(Integer.valueOf(chapter));
        }
        return chapterName;
    }

    @Override
    public boolean isFullTouchMode() {
        // Full-touch mode is the full-screen page turning setting (novel_fullscreen_page_key).
        return ReaderSettingsManager.getInstance().settings.readerSettings.fullScreenFlag;
    }

    @Override
    public boolean isNovelOnShelf(NovelInfo novelInfo) {
        boolean isNovelOnShelf = false;
        if (novelInfo != null) {
            isNovelOnShelf = NovelModel.getInstance().isNovelInBookshelf(novelInfo.getNovelId());
        }
        return isNovelOnShelf;
    }

    @Override
    public boolean addNovelToShelf(NovelInfo novelInfo) {
        return (novelInfo == null) ? false : NovelModel.getInstance().addNovelInfoToBookshelf(novelInfo);
    }

    /**
     * Shows the catalog already stored for the novel through the attached reader service. False
     * when none is stored or no service is attached, so the caller fetches it.
     */
    final boolean loadLocalCatalog(NovelInfo novelInfo) {
        if (novelInfo == null || readerService == null
                || !CatalogCacheManager.hasCatalogItems(novelInfo.getNovelId())) {
            return false;
        }
        readerService.onCatalogUpdated();
        return true;
    }

    /**
     * The view owns the catalog count; with no view it is 0, so onReaderReadChapter answers
     * STATUS_PENDING.
     */
    private int getCatalogItemCount() {
        if (view != null) {
            return view.getCatalogItemCount();
        }
        return 0;
    }

    @Override
    public boolean isSmallestFont() {
        // These two bounds match the range onChangeFontSize accepts, from 0 to
        // textSizeResIds.length - 1.
        int index = ReaderSettingsManager.getInstance().settings.readerSettings.lineSpacingIndex;
        return index <= 0;
    }

    @Override
    public boolean isBigestFont() {
        int index = ReaderSettingsManager.getInstance().settings.readerSettings.lineSpacingIndex;
        return index >= NovelPageStyle.getInstance().textSizeResIds.length - 1;
    }

    @Override
    public void saveReadingInfo(NovelReaderHost.ReadingInfo readInfo) {
        // Nothing is saved without a reader service. The progress text updates the model's copy of
        // the novel only when the text is non-empty and the novel is known; the chapter position
        // always goes to the service.
        if (readInfo != null) {
            String novelId = readInfo.novelId;
            Object chapter = readInfo.pageData;
            int indexInChapter = readInfo.readingIndex;
            String progressChp = readInfo.progressText;

            if (readerService != null) {
                if (!TextUtils.isEmpty(progressChp)) {
                    NovelInfo info = NovelModel.getInstance().getNovelInfo(novelId);
                    if (info != null && !TextUtils.isEmpty(progressChp)) {
                        info.progressText = progressChp;
                        NovelModel.getInstance().onNovelInfoUpdate(info);
                    }
                }
                readerService.updateCurrentChapter(chapter, indexInChapter, true);
            }
        }
    }

    @Override
    public void onNovelDownload(final NovelInfo novelInfo) {
        NovelDownloadController manager = NovelDownloadController.getInstance();

        // Expects a non-null novelInfo; the download starts with the flag set to false.
        manager.startNovelDownload(novelInfo.getNovelId(), false);
    }

	@Override
	public CatalogItem onUiChapterChange(Object chapter) {
		if (readerService != null && chapter != null) {
			// Returns the catalog entry the service picks for the chapter, or null when there is
			// no service or no chapter.
			return readerService.selectChapter(chapter);
		}

		return null;
	}

    @Override
    public void onToolLayerStateChange(boolean visible) {
        // Tool-layer visibility goes to the observer as action 2019 under KEY_TOOL_LAYER.
        ActionParams actionParams = ActionParams.obtain();
        actionParams.put(ParamKeys.KEY_TOOL_LAYER, visible);

        this.uiObserver.handleAction(
                2019,
                actionParams, null);

        actionParams.recycle();
    }

    @Override
    public void onWindowSizeChanged(NovelReaderHost.ReaderState winSizeInfo) {
        // 通知下级模块响应窗口尺寸变化
        NovelPageStyle.getInstance().onOrientationChanged();

        int chapterIndex = winSizeInfo != null ? winSizeInfo.pageIndex : 0;
        resetReading(chapterIndex);
    }

    @Override
    public void onReloadChapter(final NovelInfo novelInfo, final int type) {
        // Type 6 asks for a novel update, which only happens for update status 2 or 6, and
        // switches the view to type 5. Other types make the service re-read its catalog and show
        // the loading view.
        if (type == 6) {
            // 自动重新请求当前章节
            updateNovelIfNeeded(false, novelInfo);
            view.onNotifyViewType(5);
        } else {
            if (readerService != null) {
                readerService.onCatalogUpdated();
                refreshChapterLoading();
            }
        }
    }

    @Override
    public boolean isNovelOffline(String novelId) {
        // Defaults to true when the id is empty or the model has no such novel.
        boolean isOffline = true;
        if (!TextUtils.isEmpty(novelId)) {
            NovelInfo info = NovelModel.getInstance().getNovelInfo(novelId);
            if (info != null) {
                isOffline = info.isOfflineReady();
            }
        }
        return isOffline;
    }

    /**
     * The view is cleared with -1, then the loading view is shown and the chapter preloaded; the
     * content arrives later through onChapterReceived.
     */
    private void resetReading(int chapterIndex) {
        if (view != null) {
            view.clear(-1);
        }

        if (readerService != null) {
            // 在此顺序执行，通知阅读器重置引擎，请求当前章节数据，等待服务回调
            refreshChapterLoading();

            readerService.preloadChapter(chapterIndex);
        }
    }

    /**
     * 生成正在加载视图
     */
    final void refreshChapterLoading() {
        if (readerService != null) {
            // The loading view is built for the service's current chapter; without a service or a
            // view, nothing is shown.
            CatalogItem item = readerService.getCurrentChapter();

            // 通知阅读器，显示加载中效果
            if (view != null) {
                view.onNotifyChapterLoadStart(item);
            }

        }
    }

    // //////////////小说内容回调/////////////////////////////////////////////////////
    @Override
    public void onChapterReceived(int retcode, String novelId, CatalogItem item,
            List content, int charset, boolean downloaded, boolean reload,
            List chaps, int catalogType) {
        // Callbacks for a novel other than the one the view shows, or for a novel missing from the
        // model, are dropped. Otherwise stale chapters are removed, the window is marked open, and
        // retcode picks the view update.
        if (view != null
                && StringUtils.equals(novelId, view.getNovelId())
                && NovelModel.getInstance().getNovelInfo(novelId) != null) {

            if (awaitingChapters) {
                if (content != null) {
                    content.size();
                }
                awaitingChapters = false;
            }

            if (chaps != null && chaps.size() > 0) {
                view.onNotifyRemoveChapterData(chaps);
            }

            // 通知阅读器状态
            view.setNovelReaderWindowOpen();

            // 在这里进行处理错误码
            if (retcode == 5 || retcode == 19) {
                if (!reload) {
                    NovelInfo novelInfo2 = NovelModel.getInstance().getNovelInfo(novelId);
                    if (novelInfo2 != null && view != null) {
                        Theme theme = ThemeManager.getInstance().currentTheme;
                        String common_text = Theme.getString(R.string.novel_uncustomized_text_vip);
                        String buttonA = Theme.getString(R.string.novel_uncustomized_search);
                        String buttonB = Theme.getString(R.string.novel_button_backto_web);

                        // For code 5, every path sets type 9 with back-to-web as button A; button
                        // B is the pay-retry text only when payInfo is set. For code 19, payInfo
                        // gives type 7 with search and back-to-web buttons; without it, type 9
                        // with back-to-web alone.
                        int requestType = 0;

                        if (retcode == 5) {
                            if ((novelInfo2.flags & 1) != 0) {
                                if (!StringUtils.isEmpty(novelInfo2.payInfo)) {
                                    common_text = Theme.getString(R.string.novel_uncustomized_text);
                                    buttonA = Theme.getString(R.string.novel_button_backto_web);
                                    buttonB = Theme.getString(R.string.novel_pay_retry_text);
                                    requestType = 9;
                                } else {
                                    common_text = Theme.getString(R.string.novel_uncustomized_text);
                                    buttonA = Theme.getString(R.string.novel_button_backto_web);
                                    buttonB = "";
                                    requestType = 9;
                                }
                            } else {
                                if (!StringUtils.isEmpty(novelInfo2.payInfo)) {
                                    common_text = Theme.getString(R.string.novel_uncustomized_text);
                                    buttonA = Theme.getString(R.string.novel_button_backto_web);
                                    buttonB = Theme.getString(R.string.novel_pay_retry_text);
                                    requestType = 9;
                                } else {
                                    common_text = Theme.getString(R.string.novel_uncustomized_text);
                                    buttonA = Theme.getString(R.string.novel_button_backto_web);
                                    buttonB = "";
                                    requestType = 9;
                                }
                            }
                        } else if (retcode == 19){
                            if (!TextUtils.isEmpty(novelInfo2.payInfo)) {
                                common_text = Theme.getString(R.string.novel_uncustomized_text_vip);
                                buttonA = Theme.getString(R.string.novel_uncustomized_search);
                                buttonB = Theme.getString(R.string.novel_button_backto_web);
                                requestType = 7;
                            } else {
                                common_text = Theme.getString(R.string.novel_uncustomized_text_vip);
                                buttonA = Theme.getString(R.string.novel_button_backto_web);
                                buttonB = "";
                                requestType = 9;
                            }
                        }

                        // 非预加载章节的情况下，才显示
                        view.onNotifyChapterUnCustomizedData(
                                requestType,
                                common_text, "", buttonA, buttonB);
                    }
                }
            } else if (retcode == 0 || retcode == 2) {
                // Codes 0 and 2 are normal content; codes 1 and 24 go to the error view.
                view.onNotifyChapterNormalData(retcode, item, content, charset, reload, catalogType);
            } else if (retcode == 1 || retcode == 24) {
                view.onNotifyChapterErrorData(retcode, item, content, charset, reload, catalogType);
            } else if (retcode == 25 && !reload) {
                // Code 25 raises action 2015 only on non-reload requests.
                this.uiObserver.handleAction(2015, null, null);
            } else if (retcode != 25) {
                // Any other failure, such as a catalog the server refused for an unknown book,
                // shows the error view instead of leaving the loading text up.
                view.onNotifyChapterErrorData(retcode, item, content, charset, reload, catalogType);
            }
        }
    }

    @Override
    public void onPreloadChapterReceived(String novelId, CatalogItem item) {
//        do nothing
    }

    @Override
    public void onShortChapterContentReceived(int retcode, final String novelId, CatalogItem item, String content) {

    }

    @Override
    public void onCatalogReceived(int retCode, final int charset,
            int reload, int start, int count, final String novelId) {
        // If the view has no catalog yet, a NovelLoadTask for this novel is posted 100 ms later on
        // the main thread. The view is notified of the received range in either case.
        if (getCatalogItemCount() <= 0) {
            NovelLoadTask catalogUpdateTask = new NovelLoadTask(this, novelId);
            mHandler.postDelayed(catalogUpdateTask, 100);
        }

        // 更新目录信息,触发阅读器重载
        if (view != null) {
            view.onNotifyCatalogItems(reload, start, count);
        }
    }

    @Override
    public void onNotifyRefreshChapters(int lastUnpurchasedIndex) {
        //do nothing
    }

    @Override
    public void onNotifyUpdateReadingInfo(String novelId) {
        //do nothing
    }

    @Override
    public void onNotifyChapterUnCustomizedData(int type, String common_text, String backtoweb_text, String buttonA, String buttonB) {
        //do nothing
    }

    @Override
    public void onNotifyAutoBuyChapter(String novelId, CatalogItem item) {
        //do nothing
    }

    @Override
    public void invalidateReaderWindow() {
        //do nothing
    }

    /**
     * Only update status 2 or 6 triggers a call to the update service; the return value tells
     * whether that request was made.
     */
    final boolean updateNovelIfNeeded(boolean reload, NovelInfo novelInfo) {
        boolean canTry = false;
        if (novelInfo != null) {
            if (novelInfo.updateStatus == 2
                    || novelInfo.updateStatus == 6) {
                final String novelId = novelInfo.getNovelId();
                serviceCallback.getNovelUpdateService().updateNovel(novelId, false);
                canTry = true;
            }
        }
        return canTry;
    }
}
