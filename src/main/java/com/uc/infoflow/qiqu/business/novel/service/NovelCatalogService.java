/*
 * Keeps each novel's chapter catalog and moves catalog work onto one background work thread, then
 * reports results back through mainHandler. Callers start work with loadCatalog,
 * requestCatalogUpdate, saveCatalogItem or tryDeleteChapterListFromStore, and every one of them
 * calls ensureWorkThread before posting. The catalogLoader calls back into
 * onNovelNetCatalogReceived and onNovelNetCatalogError, which hand the data or error to a task on
 * the work thread. The static notify helpers are then called with the service instance: they read
 * catalogCache and CatalogDatabase on the calling thread and post listener tasks.
 * currentSourceItem is the state shared across calls: it is remembered before an item refresh and
 * always cleared by notifyCatalogItemRefresh.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.system.NetworkUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.NamedHandler;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogCacheManager;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItemsResult;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogResult;
import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogData;
import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogLoader;
import com.uc.infoflow.qiqu.business.novel.catalog.cache.CatalogDatabase;
import com.uc.infoflow.qiqu.business.novel.catalog.cache.CatalogStore;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDispatcherServiceCallback;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelFileHelper;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelCatalogInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.util.base.log.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NovelCatalogService extends BaseNovelService implements NovelCatalogLoader.INovelCatalogLoader {
    public Handler workHandler;
    public String TAG = NovelCatalogService.class.getSimpleName();
    /**
     * Chapter as it was before a source refresh; notifyCatalogItemRefresh compares the item now at
     * its chapterIndex with it, then clears it.
     */
    CatalogItem currentSourceItem = null;
    private HandlerThread workThread = null;
    INovelUpdateRequestListener updateRequestListener = null;
    public INovelDownloadCatalogListener downloadCatalogListener = null;
    public INovelCatalogLoadDataListener catalogLoadDataListener = null;
    INovelCatalogReaderDataListener readerDataListener = null;
    IUcNovelCatalogReplaceListener ucCatalogReplaceListener = null;
    IShuqiNovelCatalogReloadListener shuqiCatalogReloadListener = null;
    /**
     * Shared in-memory and database view of catalogs, read by the notify helpers and the lookup
     * methods.
     */
    public final CatalogCacheManager catalogCache = new CatalogCacheManager();
    /**
     * The loader gets this service as its callback, so network catalog results arrive in
     * onNovelNetCatalogReceived and onNovelNetCatalogError.
     */
    final NovelCatalogLoader catalogLoader = new NovelCatalogLoader(this);

    /**
     * Adds nothing to NamedHandler: the work thread only runs posted Runnables.
     */
    private final class CatalogWorkHandler extends NamedHandler {
        public CatalogWorkHandler(String name, Looper looper) {
            super(name, looper);
        }

        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
        }
    }

    public interface INovelCatalogLoadDataListener {
        void onCatalogItemsLoadFinish(int code, String novelId, CatalogItemsResult catalogItemsResult, long requestTime);
    }

    public interface INovelCatalogReaderDataListener {
        boolean needRefreshChapterNames();

        void onCatalogReceived(int requestType, String novelId, int startIndex, List items);

        void onNovelCatalogItemRefreshFinish(int requestType, String novelId, CatalogItem catalogItem, boolean success);
    }

    public interface INovelDownloadCatalogListener {
        void onCatalogItemsLoadFinish(int requestType, String novelId);

        void onCatalogMergeContentFinish(int code, String novelId);
    }

    public interface INovelUpdateRequestListener {
        void onNovelUpdateFinish(int code, String novelId);
    }

    public interface IShuqiNovelCatalogReloadListener {
        void onShuqiNovelCatalogReloadFinish(int errorCode, String novelId);
    }

    public interface IUcNovelCatalogReplaceListener {
        void onUcCatalogReplaceFinish(int code, String novelId);
    }

    /** Returns the last item of the list that has a chapter id, or null. */
    static CatalogItem findLastValidItem(List list) {
        // Scans from the end. For example, [A with id "1", B with id "", null] skips null and B
        // and returns A; a list with no usable id also returns null.
        if (list != null && list.size() > 0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                CatalogItem item = (CatalogItem) list.get(i);
                if (item != null && !StringUtils.isEmpty(item.chapterId)) {
                    return item;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * For a novel of type 4 with cached catalog info, the info's lastUpdateTime is overwritten by
     * the updateTime of the catalog data stored under key 1; other types get the cached info
     * unchanged.
     */
    static NovelCatalogInfo getCatalogInfo(NovelCatalogService service, String novelId) {
        NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(novelId);
        NovelCatalogInfo catalogInfo = service.catalogCache.getNovelCatalogInfo(novelId);
        if (novelInfo != null && catalogInfo != null && novelInfo.novelType == 4) {
            NovelCatalogData catalogData = CatalogCacheManager.getCatalogData(novelId, 1);
            if (catalogData != null) {
                catalogInfo.lastUpdateTime = catalogData.updateTime;
            }
        }
        return catalogInfo;
    }

    /** Drops leading items that have no chapter id. */
    static void removeLeadingEmptyItems(NovelCatalogData catalogData) {
        if (catalogData != null) {
            List items = catalogData.chapterList;
            if (items != null && items.size() > 0) {
                while (items.size() > 0) {
                    CatalogItem first = (CatalogItem) items.get(0);
                    // A null first item stops the trim as well, so only a run of non-null id-less
                    // items is removed. For example, [no id, no id, "c3"] becomes ["c3"], and a
                    // list with no ids at all ends up empty.
                    if (first == null || !TextUtils.isEmpty(first.chapterId)) {
                        return;
                    }
                    items.remove(0);
                }
            }
        }
    }

    /**
     * Chapter names are read on the calling thread, and the list is handed to the reader task
     * starting at index 0.
     */
    static void notifyCatalogReceived(NovelCatalogService service, int loadType, String novelId) {
        List chapters = CatalogDatabase.queryChapterNames(novelId);
        mainHandler.post(new ReaderCatalogTask(service, chapters, novelId, 0, loadType));
    }

    /**
     * Does nothing, including the reader refresh below, unless a load-data listener is set.
     */
    static void notifyCatalogLoadFinish(NovelCatalogService service, int errorCode, String novelId) {
        if (service.catalogLoadDataListener != null) {
            CatalogResult status = CatalogCacheManager.getCatalogResult(novelId);
            int resultCode;
            // A zero errorCode defers to the stored result: it stays 0 if that result succeeded,
            // otherwise it becomes the result's mErrorCode. Any nonzero errorCode becomes 1 when
            // offline and 3 otherwise; for example, 7 while offline is reported as 1.
            if (errorCode == 0) {
                resultCode = status.isSuccess() ? errorCode : status.mErrorCode;
            } else {
                resultCode = !NetworkUtil.isNetworkConnected() ? 1 : 3;
            }
            CatalogItem item = service.catalogCache.getLastItem(novelId);
            // The update time comes from the last cached catalog item, or 0 when none is cached.
            long updateTime = item != null ? item.chapterUpdateTime : 0L;
            mainHandler.post(new CatalogLoadFinishTask(service, resultCode, status, novelId, updateTime));
            // The reader gets the chapter names only when it asks for them and at least one name
            // exists.
            if (service.readerDataListener != null && service.readerDataListener.needRefreshChapterNames()) {
                List chapters = CatalogDatabase.queryChapterNames(novelId);
                if (chapters != null && chapters.size() > 0) {
                    mainHandler.post(new CatalogReceiveTask(service, novelId, chapters));
                }
            }
        }
    }

    static void notifyCatalogDownloadFinish(NovelCatalogService service, String novelId) {
        mainHandler.post(new CatalogItemsLoadTask(service, 0, novelId));
    }

    static void notifyCatalogMergeFinish(NovelCatalogService service, int errorCode, String novelId) {
        mainHandler.post(new CatalogMergeTask(service, errorCode, novelId));
    }

    static void notifyCatalogReaderData(NovelCatalogService service, int errorCode, String novelId) {
        CatalogResult status = CatalogCacheManager.getCatalogResult(novelId);
        CatalogItem item = service.catalogCache.getLastItem(novelId);
        long updateTime = item != null ? item.chapterUpdateTime : 0L;
        List chapters = CatalogDatabase.queryChapterNames(novelId);
        // Unlike notifyCatalogLoadFinish, a successful stored result wins even over a nonzero
        // errorCode. Success with errorCode 5 gives 0; failure with errorCode 0 gives mErrorCode;
        // failure with a nonzero errorCode gives 1 offline and 3 online. The raw errorCode is
        // passed along as well.
        int resultCode = status.isSuccess() ? 0 : errorCode == 0 ? status.mErrorCode : !NetworkUtil.isNetworkConnected() ? 1 : 3;
        mainHandler.post(new NetCatalogRefreshTask(service, resultCode, status, novelId, updateTime, errorCode, chapters));
    }

    static NovelCatalogData loadOldV2Catalog(String novelId) {
        Log.d(LOG_TAG, "loadOldV2Catalog, novelId:" + novelId);
        if (!StringUtils.isEmpty(novelId)) {
            // The path is the novel directory joined directly with the novel file name. The method
            // returns null for an empty id or a missing file.
            String path = NovelFileHelper.getNovelDir(novelId) + NovelFileHelper.getNovelFileName(novelId);
            if (new File(path).exists()) {
                return NovelFileHelper.readCatalog(path);
            }
        }
        return null;
    }

    static void notifyCatalogUpdateFinish(NovelCatalogService service, int errorCode, String novelId) {
        mainHandler.post(new NovelUpdateFinishTask(service, errorCode, novelId));
    }

    static void notifyCatalogItemRefresh(NovelCatalogService service, int errorCode, String novelId) {
        if (service.currentSourceItem != null) {
            String oldChapterId = service.currentSourceItem.chapterId;
            int chapterIndex = service.currentSourceItem.chapterIndex;
            CatalogItem item = service.catalogCache.getItemAt(novelId, chapterIndex);
            // The item counts as changed only when the item at the same index now has a non-empty
            // chapter id that differs from the old one; a missing item gives false.
            boolean changed = item != null && !TextUtils.isEmpty(item.chapterId) && !item.chapterId.equals(oldChapterId);
            List chapters = CatalogDatabase.queryChapterNames(novelId);
            mainHandler.post(new CatalogItemRefreshTask(service, errorCode, novelId, item, changed, chapters));
        }
        // Cleared even when nothing was posted, so a second call without a new source item reports
        // nothing.
        service.currentSourceItem = null;
    }

    static void notifyCatalogReloadFinish(NovelCatalogService service, int errorCode, String novelId) {
        mainHandler.post(new ReloadFinishTask(service, errorCode, novelId));
    }

    static void notifyUcCatalogReplaceFinish(NovelCatalogService service, int errorCode, String novelId) {
        // Unlike the other notify helpers, this calls the listener directly on the current thread.
        // It checks isNetworkAvailable, and when offline it reports 1 whatever the errorCode.
        if (service.ucCatalogReplaceListener != null) {
            int resultCode = !NetworkUtil.isNetworkAvailable() ? 1 : errorCode;
            service.ucCatalogReplaceListener.onUcCatalogReplaceFinish(resultCode, novelId);
        }
    }

    public NovelCatalogService(INovelDispatcherServiceCallback iNovelDispatcherServiceCallback) {
        super(iNovelDispatcherServiceCallback);
    }

    public final CatalogItem getCatalogItemByIndex(String novelId, int index) {
        return this.catalogCache.getItemAt(novelId, index);
    }

    public final CatalogItem findCatalogItemByIds(String novelId, String key) {
        // Returns null without touching the database when either argument is empty.
        return !StringUtils.isEmpty(novelId) && !StringUtils.isEmpty(key)
                ? this.catalogCache.database.getItemByKey(novelId, key)
                : null;
    }

    public final CatalogItem findCatalogItemByChapterId(String novelId, String chapterId) {
        return !StringUtils.isEmpty(novelId) && !StringUtils.isEmpty(chapterId)
                ? this.catalogCache.database.getItem(novelId, "chapterId = '" + CatalogDatabase.getValue(chapterId) + "'")
                : null;
    }

    public final CatalogItem findCatalogItemByChapterName(String novelId, String chapterName) {
        return this.catalogCache.database.getItem(novelId, "chapterName = '" + CatalogDatabase.getValue(chapterName) + "'");
    }

    public final CatalogItem getCachedCatalogItem(String novelId) {
        return this.catalogCache.getLastItem(novelId);
    }

    /**
     * With refreshExisting set, the loader runs on the caller's thread; otherwise a
     * CatalogLoadTask is queued on the work thread behind any earlier work.
     */
    public final void loadCatalog(String novelId, boolean refreshExisting, int loadType) {
        ensureWorkThread();
        if (refreshExisting) {
            catalogLoader.loadCatalog(novelId, loadType);
        } else {
            workHandler.post(new CatalogLoadTask(this, novelId, loadType));
        }
    }

    final void requestCatalogUpdate(String novelId) {
        ensureWorkThread();
        workHandler.post(new CatalogRefreshTask(this, novelId));
    }

    public final void saveCatalogItem(String novelId, CatalogItem catalogItem) {
        // An empty novel id is dropped without starting the work thread.
        if (!TextUtils.isEmpty(novelId)) {
            ensureWorkThread();
            this.workHandler.post(new CatalogSaveTask(this, novelId, catalogItem));
        }
    }

    /**
     * Drops a removed novel's stored catalog and its update record, on the work thread.
     */
    public final void tryDeleteChapterListFromStore(final String novelName, final String novelAuthor, final String novelId) {
        ensureWorkThread();
        this.workHandler.post(new Runnable() {
            @Override
            public void run() {
                // The update record is deleted by name and author even when novelId is empty.
                if (!StringUtils.isEmpty(novelId)) {
                    CatalogStore.deleteBook(novelId);
                }
                CatalogDatabase.deleteUpdateRecord(novelName, novelAuthor);
            }
        });
    }

    /**
     * Synchronized so that concurrent callers cannot each start a thread. A dead thread or a
     * missing handler triggers a fresh thread and handler, and getLooper waits until the new
     * thread's looper exists.
     */
    public final synchronized void ensureWorkThread() {
        if (this.workThread == null || !this.workThread.isAlive() || this.workHandler == null) {
            this.workThread = new HandlerThread(NovelCatalogService.class.getSimpleName(), 5);
            this.workThread.start();
            this.workHandler = new CatalogWorkHandler(NovelCatalogService.class.getSimpleName() + "1", this.workThread.getLooper());
        }
    }

    @Override
    public void onNovelNetCatalogReceived(ArrayList requestIds, String novelId, NovelCatalogData novelCatalogData) {
        ensureWorkThread();
        // The received catalog is processed on the work thread in the order it was posted,
        // together with the ids of the requests it answers.
        this.workHandler.post(new CatalogUpdateTask(this, novelId, novelCatalogData, requestIds));
    }

    @Override
    public void onNovelNetCatalogError(ArrayList requestIds, String novelId, int errorCode) {
        if (NetworkUtil.isNetworkConnected() && errorCode == 4 && requestIds != null && requestIds.size() > 0) {
            Iterator it = requestIds.iterator();
            while (it.hasNext() && ((Integer) it.next()).intValue() == 5) {
            }
        }
        ensureWorkThread();
        workHandler.post(new ErrorReportTask(this, requestIds, novelId, errorCode));
    }
}
