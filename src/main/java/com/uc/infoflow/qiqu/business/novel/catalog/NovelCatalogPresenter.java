/*
 * Presenter for the novel catalog window, sitting between the view and the catalog, download and
 * reader services. openWindow registers this presenter as the catalog service's load listener,
 * starts a catalog load and then tells the view to show the book. Results return through
 * onCatalogItemsLoadFinish, which checks that they belong to the book the view shows before
 * passing chapters on. Chapter clicks, data checks and content info requests are handed to
 * ThreadManager as runnables rather than done inline, and the catalog order preference lives in
 * ReaderSettingsManager.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import android.os.Handler;
import android.os.Looper;

import com.uc.base.system.NetworkUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.NamedHandler;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDispatcherServiceCallback;
import com.uc.infoflow.qiqu.business.novel.controllers.NovelDownloadController;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.ReaderSettingsManager;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.service.AbstractNovelReaderService;
import com.uc.infoflow.qiqu.business.novel.service.NovelCatalogService;
import com.uc.infoflow.qiqu.business.novel.service.download.AbstractNovelDownloadHelper;
import com.uc.infoflow.qiqu.business.novel.service.download.ContentInfoTask;
import com.uc.infoflow.qiqu.business.novel.service.download.NovelDownloadService;
import com.uc.infoflow.qiqu.business.novel.service.download.StatusCheckTask;
import com.uc.util.base.thread.ThreadManager;

public class NovelCatalogPresenter implements INovelCatalogContract.INovelCatalogPresenter,
        NovelCatalogService.INovelCatalogLoadDataListener {
    /**
     * Handler bound to the main looper; being static, it is built once at class load and shared by
     * every instance.
     */
    protected static Handler mainHandler;
    int selectedIndex;
    IUiObserver uiObserver;
    INovelDispatcherServiceCallback dispatcherCallback;
    public INovelCatalogContract.INovelCatalogView view;

    static {
        mainHandler = new NamedHandler(NovelCatalogPresenter.class.getSimpleName(), Looper.getMainLooper());
    }

    /**
     * The constructor calls view.setPresenter with this, so the view must already accept a
     * presenter when it is passed in.
     */
    public NovelCatalogPresenter(INovelCatalogContract.INovelCatalogView iNovelCatalogView, INovelDispatcherServiceCallback iNovelDispatcherServiceCallback, IUiObserver iUiObserver) {
        this.view = iNovelCatalogView;
        this.view.setPresenter(this);
        this.dispatcherCallback = iNovelDispatcherServiceCallback;
        this.uiObserver = iUiObserver;
    }

    @Override
    public void openWindow() {
    }

    @Override
    public void exitWindow() {
    }

    @Override
    public void openWindow(NovelInfo novelInfo, int selectedIndex) {
        if (novelInfo != null) {
            this.selectedIndex = selectedIndex;
            NovelCatalogService catalogService = this.dispatcherCallback.getNovelCatalogService();
            if (catalogService != null) {
                // The listener is registered before loadCatalog so that results of this load reach
                // onCatalogItemsLoadFinish on this presenter.
                catalogService.catalogLoadDataListener = this;
            }
            NovelCatalogService catalogService2 = this.dispatcherCallback.getNovelCatalogService();
            if (catalogService2 != null) {
                catalogService2.loadCatalog(novelInfo.getNovelId(), false, 2);
                // Books of novelType 4 also get a download status check and, when needed, a
                // content info fetch.
                if (novelInfo.novelType == 4) {
                    NovelDownloadController downloadManager = NovelDownloadController.getInstance();
                    String novelId = novelInfo.getNovelId();
                    if (!StringUtils.isEmpty(novelId)) {
                        NovelDownloadService downloadService = downloadManager.mServiceCallback.getNovelDownloadService();
                        if (downloadService != null) {
                            NovelInfo storedInfo = NovelModel.getInstance().getNovelInfo(novelId);
                            if (storedInfo != null) {
                                // The whole-book download task for this id is looked up here and
                                // passed with the stored info to StatusCheckTask, run through
                                // ThreadManager.execute.
                                AbstractNovelDownloadHelper.DownloadTask downloadState = downloadService.wholeNovelHelper.getTask(novelId);
                                ThreadManager.execute(new StatusCheckTask(downloadService, storedInfo, downloadState, novelId));
                            }
                        }
                    }
                    // Content info is requested only for payMode 3 books that have neither parsed
                    // content info nor a content info string; ContentInfoDownloadCallback receives
                    // the result.
                    if (novelInfo != null && novelInfo.novelType == 4 && novelInfo.payMode == 3 && !novelInfo.hasContentInfo() && StringUtils.isEmpty(novelInfo.contentInfo)) {
                        NovelDownloadService novelDownloadService = this.dispatcherCallback.getNovelDownloadService();
                        ContentInfoDownloadCallback contentInfoCallback = new ContentInfoDownloadCallback(this, novelInfo);
                        ThreadManager.post(1, new ContentInfoTask(novelDownloadService, novelInfo, contentInfoCallback));
                    }
                }
            }
            // The view is entered even when the catalog service is missing, in which case no load
            // was started.
            this.view.enterCatalogView(novelInfo, selectedIndex);
        }
    }

    @Override
    public boolean isCatalogOrder() {
        return ReaderSettingsManager.getInstance().settings.readerSettings.catalogOrder;
    }

    @Override
    public void setCatalogOrder(boolean order) {
        // Writes both the in-memory flag and its string form under novel_catalog_order_key, then
        // saves; setCatalogOrder(false) stores "false".
        ReaderSettingsManager settingModel = ReaderSettingsManager.getInstance();
        settingModel.settings.readerSettings.catalogOrder = order;
        String value = Boolean.valueOf(order).toString();
        settingModel.settings.extra.put("novel_catalog_order_key", value);
        settingModel.save();
    }

    @Override
    public void onCatalogWindowOpen(NovelInfo novelInfo) {
    }

    @Override
    public void onCatalogDataState(NovelInfo novelInfo) {
        if (novelInfo != null) {
            // The check is posted as a CatalogCheckRunnable that carries only the book id.
            ThreadManager.post(1, new CatalogCheckRunnable(this, novelInfo.getNovelId()));
        }
    }

    @Override
    public void onCatalogTitleBackClicked() {
        this.uiObserver.handleAction(2013, null, null);
    }

    @Override
    public void onCatalogDownloadClicked(NovelInfo novelInfo, boolean lowProgress, int catalogViewType, boolean isDownloading) {
        // isDownloading skips the connectivity check. Otherwise an offline device gets a toast and
        // no download.
        if (isDownloading) {
            NovelDownloadController.getInstance().handleNovelDownload(novelInfo, 260);
        } else if (NetworkUtil.isNetworkConnected()) {
            NovelDownloadController.getInstance().handleNovelDownload(novelInfo, 260);
        } else {
            ToastManager.getInstance().showToast(ResTools.getUCString(R.string.novel_neterror), 0);
        }
    }

    @Override
    public void onCatalogItemClicked(NovelInfo novelInfo, String bookId, int i) {
        // Position 0 is valid; negative positions and a null book are dropped before any thread
        // work.
        if (novelInfo != null && -1 < i) {
            ThreadManager.execute(new CatalogItemClickRunnable(this, novelInfo, i));
        }
    }

    @Override
    public void doRefresh(NovelInfo novelInfo) {
        if (novelInfo != null) {
            NovelCatalogService catalogService = this.dispatcherCallback.getNovelCatalogService();
            // Books for which isNewOrLocal is true are never refreshed; others reload with the
            // flag true, unlike the false used in openWindow.
            if (catalogService != null && !novelInfo.isNewOrLocal()) {
                catalogService.loadCatalog(novelInfo.getNovelId(), true, 3);
            }
        }
    }

    @Override
    public void onCatalogItemsLoadFinish(int code, String novelId, CatalogItemsResult catalogItemsResult, long requestTime) {
        if (this.view != null) {
            NovelInfo novelInfo = this.view.getNovelInfo();
            // Results for a book other than the one the view now shows are dropped, so a late load
            // for an earlier book cannot overwrite the list.
            if (novelInfo != null && StringUtils.equals(novelId, novelInfo.getNovelId())) {
                // Any nonzero code goes to the view as an error and skips the chapter
                // notification.
                if (code != 0) {
                    this.view.onCatalogLoadError(code);
                    return;
                }
                AbstractNovelReaderService readerService = this.dispatcherCallback.getNovelReaderService(novelInfo.novelType);
                CatalogItem catalogItem = null;
                // The reader's current chapter wins and the saved reading info is only a fallback;
                // without a reader service no current chapter is passed.
                if (readerService != null) {
                    catalogItem = readerService.getCurrentChapter();
                    if (catalogItem == null) {
                        catalogItem = novelInfo.getReadingInfo();
                    }
                }
                // A current chapter with index -1 is resolved by chapterId: if the match sits at
                // index 12, the chapter takes index 12 plus the match's content URL, key and
                // extra, and the book is saved again.
                if (catalogItem != null && catalogItem.chapterIndex == -1) {
                    CatalogItem matchedChapter = this.dispatcherCallback.getNovelCatalogService().findCatalogItemByChapterId(novelInfo.getNovelId(), catalogItem.chapterId);
                    if (matchedChapter != null) {
                        catalogItem.contentUrl = matchedChapter.contentUrl;
                        catalogItem.contentKey = matchedChapter.contentKey;
                        catalogItem.contentExtra = matchedChapter.contentExtra;
                        catalogItem.chapterIndex = matchedChapter.chapterIndex;
                        novelInfo.setCatalogInfo(catalogItem);
                        NovelModel.getInstance().onNovelInfoUpdate(novelInfo);
                    }
                }
                // The view is notified whether or not a -1 chapter was matched.
                this.view.onNotifyCatalog(catalogItemsResult, catalogItem, requestTime);
            }
        }
    }
}
