/*
 * Decides which catalog chapter the reader shows and how its content is obtained. It works on
 * reading state shared with AbstractNovelReaderService (currentChapter, novelId,
 * autoSwitchEnabled, catalogLoaded and the content and catalog caches) and looks chapters up
 * through NovelCatalogService. openNovel takes the stored reading position and starts a background
 * ChapterLoadTask. dispatchCurrentChapter and requestChapterRange then match currentChapter
 * against the catalog and either deliver cached pages, show a locked state, or queue a content
 * request that UpdateNotifyTask posts on the main handler. Results come back through
 * onChapterReceived and onCatalogReceived, which update that state, save items and post follow-up
 * tasks, and chapter changes schedule prefetching.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import android.text.TextUtils;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDispatcherServiceCallback;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.util.LinkedList;
import java.util.List;

public final class CatalogController extends AbstractNovelReaderService implements
                                                                      NovelCatalogService.IShuqiNovelCatalogReloadListener {
    /**
     * Receives chapter pages, catalog results and auto-buy notices; most callers check it for null
     * before use.
     */
    INovelReaderServiceListener listener;
    boolean           catalogReady;
    /**
     * Built in the constructor around this controller and the dispatcher callback; reset shuts
     * down its executor.
     */
    NovelChapterReqScheduler    chapterReqScheduler;
    /**
     * Chapter order of the last received chapter that landed more than one chapter away from the
     * current one; reset puts it back to -1, and onChapterChanged measures its distance to the
     * current chapter.
     */
    private int                 lastChapterIndex = -1;
    /**
     * Posted with no delay on every chapter change, while delayedPrefetchRunnable is posted 2500
     * ms later only when onChapterChanged's distance check passes; both instances are created once
     * so removeRunnable can match them.
     */
    private Runnable            prefetchRunnable;
    private Runnable            delayedPrefetchRunnable;

    /**
     * Fills in the position and content data of the reading chapter from the catalog
     * when its chapter order is still unknown.
     */
    static void syncReadingChapter(CatalogController controller, String novelId) {
        // Only a reading chapter whose order is still -1 is synced, so a chapter that has already
        // been placed is never overwritten here.
        if (controller.catalogService != null && controller.currentChapter != null && controller.currentChapter.chapterOrder == -1) {
            CatalogItem item = controller.catalogService.findCatalogItemByIds(novelId, controller.currentChapter.chapterId);
            if (item != null) {
                controller.currentChapter.chapterOrder = item.chapterOrder;
                controller.currentChapter.indexStart = item.indexStart;
                controller.currentChapter.indexEnd = item.indexEnd;
                controller.currentChapter.offlineFilePath = item.offlineFilePath;
                controller.currentChapter.shortContentUrlSuffix = item.shortContentUrlSuffix;
                controller.currentChapter.contentInfo = item.contentInfo;
                controller.currentChapter.contentExtra = item.contentExtra;
            } else {
                // With no matching catalog item the chapter is pinned to order 0 with an empty
                // range and offline path, which also stops later syncs because the order is no
                // longer -1.
                controller.currentChapter.chapterOrder = 0;
                controller.currentChapter.indexStart = 0;
                controller.currentChapter.indexEnd = 0;
                controller.currentChapter.offlineFilePath = "";
            }
        }
    }

    /**
     * True only when the item exists, has no cached content, passes canShowChapter and is not
     * marked for purchase by isBuyable.
     */
    static boolean shouldPrefetchChapter(CatalogController controller, CatalogItem catalogItem) {
        return catalogItem != null && !controller.hasContent(catalogItem) && controller.canShowChapter(catalogItem) && !controller.isBuyable(catalogItem);
    }

    static void postChapterPrefetch(CatalogController controller, CatalogItem catalogItem) {
        mainHandler.post(new ChapterPrefetchTask(controller, catalogItem));
    }

    public CatalogController(INovelDispatcherServiceCallback callback) {
        super(callback);
        // Both runnables and the scheduler are created once per controller and reused for its
        // whole life.
        this.prefetchRunnable = new PreloadTask(this);
        this.delayedPrefetchRunnable = new PrefetchTask(this);
        this.chapterReqScheduler = new NovelChapterReqScheduler(this);
        this.chapterReqScheduler.dispatcherCallback = this.callback;
    }

    /**
     * Any chapter, even a null one, is shown when the novel info exists and is new or local or the
     * book was bought. Otherwise a null item is hidden, a free item is shown, and a paid item is
     * shown only when it has an offline file and the novel type is not 4; for example, a paid type
     * 4 chapter with an offline file is hidden.
     */
    final boolean canShowChapter(CatalogItem catalogItem) {
        boolean bCanShowChapter = true;
        NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(this.novelId);
        if (novelInfo == null || (!novelInfo.isNewOrLocal() && !novelInfo.hadBuyBook)) {
            if (catalogItem == null) {
                bCanShowChapter = false;
            } else {
                bCanShowChapter = catalogItem.isFree();
                if (!bCanShowChapter) {
                    if (!TextUtils.isEmpty(catalogItem.offlineFilePath)) {
                        bCanShowChapter = true;
                    } else {
                        bCanShowChapter = false;
                    }
                    if (bCanShowChapter && (novelInfo == null || novelInfo.novelType == 4)) {
                        bCanShowChapter = false;
                    }
                }
            }
        }
        return bCanShowChapter;
    }

    /**
     * True only when both the item and the novel info exist and the item's payStatus is exactly
     * "1".
     */
    final boolean isBuyable(CatalogItem catalogItem) {
        boolean bIsBuyable = true;
        NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(this.novelId);
        if (catalogItem == null || novelInfo == null) {
            bIsBuyable = false;
        } else if (!TextUtils.equals(catalogItem.payStatus, "1")) {
            bIsBuyable = false;
        }
        return bIsBuyable;
    }

    @Override
    public final void setListener(INovelReaderServiceListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onChapterChanged() {
        if (this.currentChapter != null) {
            ThreadManager.removeRunnable(this.prefetchRunnable);
            ThreadManager.postDelayed(1, this.prefetchRunnable, 0);
            // Let gap be lastChapterIndex minus the current order; the delayed prefetch is
            // scheduled when gap is below (pendingIndex - 1) / 2 + 1 or above pendingIndex. With
            // pendingIndex 5 the lower bound is 3: lastChapterIndex 10 and order 8 gives gap 2 and
            // schedules it, order 4 gives gap 6 and schedules it, and order 7 gives gap 3 and does
            // not.
            if (this.lastChapterIndex - this.currentChapter.chapterOrder < (this.pendingIndex - 1) / 2 + 1 || this.lastChapterIndex - this.currentChapter.chapterOrder > this.pendingIndex) {

                ThreadManager.removeRunnable(this.delayedPrefetchRunnable);
                ThreadManager.postDelayed(1, this.delayedPrefetchRunnable, 2500);
            }
        }
    }

    @Override
    public final void openNovel(String novelId) {
        super.openNovel(novelId);
        // The stored reading info becomes currentChapter before the background load starts; with
        // no novel info only the base open runs and currentChapter is left as it was.
        NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(novelId);
        if (novelInfo != null) {
            this.currentChapter = novelInfo.getReadingInfo();
            ThreadManager.execute(new ChapterLoadTask(this, novelId, novelInfo));
        }
    }

    /**
     * Once the catalog has arrived (autoSwitchEnabled), a missing chapter becomes catalog item 0,
     * and one with neither chapter id nor offline path is resolved against the catalog. The
     * chapter is then refreshed from the cache and routed: a purchasable chapter goes to the
     * locked state first, a showable one is requested, and any other goes to handleUnbuyable.
     * Returns true when a chapter exists; otherwise it tries requestChapterRange(0, 0) and returns
     * false.
     */
    final boolean dispatchCurrentChapter() {
        boolean hasCurrentChapter = false;
        if (this.autoSwitchEnabled) {
            if (this.currentChapter == null) {
                if (!StringUtils.isEmpty(this.novelId)) {
                    this.currentChapter = getCatalogItem(0);
                }
            } else if (TextUtils.isEmpty(this.currentChapter.chapterId) && TextUtils.isEmpty(this.currentChapter.offlineFilePath)) {
                resolveCurrentChapter();
            }
        }
        refreshCurrentChapter();
        if (this.currentChapter != null) {
            hasCurrentChapter = true;
            if (isBuyable(this.currentChapter)) {
                showChapterLocked(this.currentChapter);
            } else if (canShowChapter(this.currentChapter)) {
                // The read position travels as the request value that requestChapterLoad stores in
                // the fetcher's status.
                requestChapter(this.currentChapter, this.currentChapter.readPosition, false);
            } else {
                handleUnbuyable(this.currentChapter);
            }
        } else {
            requestChapterRange(0, 0);
        }
        return hasCurrentChapter;
    }

    /**
     * Lookups run in a fixed order: by chapter name, then by the chapter id read as a number
     * together with the four ids after it, then by chapter order, and finally catalog item 0. For
     * example, id "120" not found tries "121" through "124". Returns true only when one of the
     * first three matched.
     */
    private boolean resolveCurrentChapter() {
        CatalogItem catalogItem;
        boolean hasCurrent = false;
        if (!TextUtils.isEmpty(this.currentChapter.chapterName)) {
            catalogItem = this.catalogService.findCatalogItemByChapterName(this.novelId, this.currentChapter.chapterName);
            if (catalogItem != null) {
                this.currentChapter = catalogItem;
                hasCurrent = true;
            }
        }
        if (!hasCurrent && !TextUtils.isEmpty(this.currentChapter.chapterId)) {
            int chapterIndex = -1;
            try {
                // A non-numeric id leaves chapterIndex at -1, which skips the id scan.
                chapterIndex = Integer.valueOf(this.currentChapter.chapterId).intValue();
            } catch (NumberFormatException e) {
            }
            if (chapterIndex >= 0) {
                for (int i = 0; i < 5; i++) {
                    catalogItem = this.catalogService.findCatalogItemByChapterId(this.novelId, String.valueOf(chapterIndex + i));
                    if (catalogItem != null) {
                        this.currentChapter = catalogItem;
                        hasCurrent = true;
                        break;
                    }
                }
            }
        }
        if (!hasCurrent && this.currentChapter.chapterOrder >= 0) {
            catalogItem = this.catalogService.getCatalogItemByIndex(this.novelId, this.currentChapter.chapterOrder);
            if (catalogItem != null) {
                this.currentChapter = catalogItem;
                hasCurrent = true;
            }
        }
        if (!hasCurrent) {
            this.currentChapter = getCatalogItem(0);
        }
        return hasCurrent;
    }

    @Override
    public final synchronized void reset() {
        super.reset();
        this.lastChapterIndex = -1;
        this.chapterReqScheduler.shutdownExecutor();
        this.chapterNames = null;
    }

    public final void requestChapter(CatalogItem catalogItem, int reqType, boolean skipInitialNotify) {
        // Nothing is requested when the novel info is missing.
        NovelInfo novel = NovelModel.getInstance().getNovelInfo(this.novelId);
        if (novel != null) {
            // Maps the novel type to a fetcher type: 4 gives 1, 5 gives 3, anything else gives 0;
            // type 2 is used only by handleUnbuyable for auto-download.
            int reqType2 = 0;
            if (novel.novelType == 4) {
                reqType2 = 1;
            } else if (novel.novelType == 5) {
                reqType2 = 3;
            }
            requestChapterLoad(reqType2, catalogItem, reqType, skipInitialNotify);
        }
    }

    /**
     * Needs a novel id and an item. An item with a chapter id but no offline path borrows the
     * offline path and index range from the cached or catalog copy, changing the caller's object,
     * before the fetcher is built and handed to UpdateNotifyTask on the main handler.
     */
    private void requestChapterLoad(int novelType, CatalogItem catalogItem, int reqType, boolean skipInitialNotify) {
        if (!(StringUtils.isEmpty(this.novelId) || catalogItem == null)) {
            ContentFetcher contentFetcher;
            if (StringUtils.isEmpty(catalogItem.offlineFilePath) && !StringUtils.isEmpty(catalogItem.chapterId)) {
                CatalogItem chapterItem = findChapterById(catalogItem.chapterId);
                if (chapterItem != null && !StringUtils.isEmpty(chapterItem.offlineFilePath)) {
                    catalogItem.offlineFilePath = chapterItem.offlineFilePath;
                    catalogItem.indexStart = chapterItem.indexStart;
                    catalogItem.indexEnd = chapterItem.indexEnd;
                }
            }
            contentFetcher = NovelChapterReqScheduler.createChapterFetcher(novelType, this.novelId, catalogItem);
            contentFetcher.status = reqType;
            this.mainHandler.post(new UpdateNotifyTask(this, contentFetcher, skipInitialNotify));
        }
    }

    @Override
    public final boolean requestChapterRange(int index, int realIndex) {
        // After the catalog has arrived, currentChapter moves to the catalog item at index unless
        // it is already that order and has a content URL; a missing item leaves currentChapter
        // unchanged.
        if ((this.currentChapter == null || this.currentChapter.chapterOrder != index || StringUtils.isEmpty(this.currentChapter.getContentUrl())) && this.autoSwitchEnabled) {
            CatalogItem item = getCatalogItem(index);
            if (item != null) {
                this.currentChapter = item;
            }
        }
        if (this.currentChapter != null && this.currentChapter.needsSave) {
            // The flag is cleared before queueing, so a chapter is handed to the work thread once
            // per needsSave.
            this.currentChapter.needsSave = false;
            NovelCatalogService catalogService = this.catalogService;
            String novelId = this.novelId;
            CatalogItem currentChapter = this.currentChapter;
            if (!StringUtils.isEmpty(novelId) && currentChapter != null) {
                // The work thread is ensured before posting so that workHandler exists.
                catalogService.ensureWorkThread();
                catalogService.workHandler.post(new CatalogItemAddTask(catalogService, currentChapter, novelId, false, null));
            }
        }
        // Four outcomes follow, and only cached content returns true, which canLoadMore and
        // hasChapterContent pass on. A hidden chapter gets an auto-buy notice when the novel was
        // purchased and is not type 5, a direct request for type 5, or unbuyable handling; a
        // purchasable chapter shows the locked state; anything else is requested.
        if (hasContent(this.currentChapter)) {
            if (this.listener != null) {
                List contentList = (List) this.chapterContentCache.get(getCacheKey(this.currentChapter));
                // The cached page list is mapped to a page index for realIndex and sent with the
                // catalog cache's evicted items.
                this.listener.onChapterReceived(0, this.novelId, this.currentChapter, contentList, findPageIndex(contentList, realIndex), false, false, this.catalogCache.evictDistantItems(), 0);
            }
            return true;
        } else if (!canShowChapter(this.currentChapter)) {
            if (NovelUtils.isPurchasedById(this.novelId)) {
                NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(this.novelId);
                if (novelInfo == null || novelInfo.novelType != 5) {
                    this.listener.onNotifyAutoBuyChapter(this.novelId, this.currentChapter);
                } else {
                    requestChapter(this.currentChapter, realIndex, false);
                }
            } else {
                handleUnbuyable(this.currentChapter);
            }
            return false;
        } else if (isBuyable(this.currentChapter)) {
            showChapterLocked(this.currentChapter);
            return false;
        } else {
            requestChapter(this.currentChapter, realIndex, false);
            return false;
        }
    }

    final void handleUnbuyable(CatalogItem catalogItem) {
        // Status 5 goes through onChapterReceived, which posts ChapterReceiveTask after 500 ms;
        // type 4 chapters with a short content URL suffix also start a type 2 auto-download load.
        onChapterReceived(5, this.novelId, catalogItem, 0, false, null, false);
        NovelInfo novel = NovelModel.getInstance().getNovelInfo(this.novelId);
        if (needsAutoDownload(novel, catalogItem)) {
            requestChapterLoad(2, catalogItem, 0, false);
        }
    }

    final void showChapterLocked(CatalogItem catalogItem) {
        // Status 6 updates catalog state in onChapterReceived but posts no delivery task there.
        onChapterReceived(6, this.novelId, catalogItem, 0, false, null, false);
    }

    @Override
    public final boolean canLoadMore() {
        // Moves to the next chapter order and returns true only if that chapter's content is
        // already cached; otherwise a request, lock or buy notice is started as a side effect.
        return this.currentChapter != null && requestChapterRange(this.currentChapter.chapterOrder + 1, 0);
    }

    @Override
    public final boolean hasChapterContent(int realIndex) {
        // Same as canLoadMore but for the previous chapter, keeping realIndex as the page hint.
        return this.currentChapter != null && requestChapterRange(this.currentChapter.chapterOrder - 1, realIndex);
    }

    @Override
    public final void onCatalogUpdated() {
        if (this.currentChapter != null) {
            // Dropping the cached content and catalog entry first makes the following request
            // reload the chapter at its read position.
            this.chapterContentCache.remove(getCacheKey(this.currentChapter));
            this.catalogCache.removeItem(this.currentChapter);
            requestChapterRange(this.currentChapter.chapterOrder, this.currentChapter.readPosition);
        } else {
            // With no chapter, the catalog is treated as not yet loaded and dispatch starts over.
            this.catalogLoaded = false;
            dispatchCurrentChapter();
        }
        if (!this.autoSwitchEnabled) {
            // Before the catalog has arrived, a catalog load of type 1 is also started.
            this.catalogService.loadCatalog(this.novelId, false, 1);
        }
    }

    @Override
    public final void preloadChapter(int realIndex) {
        // The whole content cache is cleared before the current chapter is requested again.
        this.chapterContentCache.clear();
        if (this.currentChapter != null) {
            requestChapterRange(this.currentChapter.chapterOrder, realIndex);
        }
    }

    private CatalogItem findChapterById(String chapterId) {
        if (StringUtils.isEmpty(chapterId)) {
            return null;
        }
        // The catalog cache is checked first; a catalog service result is then added to that
        // cache.
        CatalogItem catalogItem = this.catalogCache.getItemById(chapterId);
        if (catalogItem == null) {
            CatalogItem item = this.catalogService.findCatalogItemByIds(this.novelId, chapterId);
            this.catalogCache.addItem(item);
            return item;
        }
        return catalogItem;
    }

    @Override
    public final CatalogItem getCurrentChapter() {
        // Before the catalog has arrived, a missing chapter or one with order 0 or less is looked
        // up in the catalog, and any match is returned without replacing currentChapter.
        if ((this.currentChapter == null || this.currentChapter.chapterOrder <= 0) && !this.autoSwitchEnabled) {
            CatalogItem catalogItem = findChapterInCatalog(this.novelId, this.currentChapter);
            if (catalogItem != null) {
                return catalogItem;
            }
        }
        return this.currentChapter;
    }

    @Override
    public final void onNovelCatalogItemRefreshFinish(int i, String novelId, CatalogItem catalogItem, boolean isBuyLastChapter) {
        // A refreshed item becomes the current chapter and is reloaded from page 0 with a cleared
        // cache; without one the current order is requested again, or dispatch starts over when
        // there is no chapter.
        if (catalogItem != null) {
            this.currentChapter = catalogItem;
            preloadChapter(0);
        } else if (this.currentChapter != null) {
            requestChapterRange(this.currentChapter.chapterOrder, 0);
        } else {
            dispatchCurrentChapter();
        }
    }

    @Override
    public final synchronized void onChapterReceived(int i, String novelId, CatalogItem catalogItem, int arg3, boolean freshCacheSource, byte[] kaleadoscope, boolean loadNew) {
        if (StringUtils.equals(this.novelId, novelId)) {
            NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(novelId);
            if (!(novelInfo == null || catalogItem == null)) {
                int openState;
                // Once catalogLoaded is true, the probing below is skipped and delivery always
                // goes on.
                if (novelInfo == null || catalogItem == null || this.catalogLoaded) {
                    openState = 0;
                } else {
                    if (novelInfo.novelType == 4) {
                        // For type 4 novels, a chapter missing from the catalog keeps the catalog
                        // unloaded and stops delivery.
                        if (findChapterById(catalogItem.chapterId) == null) {
                            this.catalogLoaded = false;
                            openState = 1;
                        } else {
                            this.catalogLoaded = true;
                            openState = 0;
                        }
                    } else if (isBuyable(findChapterById(catalogItem.chapterId))) {
                        this.catalogLoaded = true;
                        openState = 1;
                        novelInfo.getNovelId();
                    } else if (TextUtils.isEmpty(catalogItem.chapterId) && !TextUtils.isEmpty(catalogItem.chapterName) && TextUtils.isEmpty(catalogItem.offlineFilePath)) {
                        this.catalogLoaded = false;
                        openState = 1;
                    } else {
                        this.catalogLoaded = true;
                        openState = 0;
                    }
                    // The catalog reload runs 50 ms later, and only before the catalog has
                    // arrived.
                    if (!this.autoSwitchEnabled) {
                        this.mainHandler.postDelayed(new CatalogReloadTask(this, novelInfo), 50);
                    }
                }
                if (openState == 0) {
                    boolean sourceChanged = false;
                    // Every branch replaces the incoming loadNew value. With current order 10, a
                    // received order 13 sets loadNew and lastChapterIndex 13, order 11 sets
                    // sourceChanged, and order 10 sets neither.
                    if (this.currentChapter == null || catalogItem == null) {
                        loadNew = false;
                    } else if (Math.abs(this.currentChapter.chapterOrder - catalogItem.chapterOrder) > 1) {
                        loadNew = true;
                        this.lastChapterIndex = catalogItem.chapterOrder;
                    } else if (this.currentChapter.chapterOrder != catalogItem.chapterOrder) {
                        sourceChanged = true;
                        loadNew = false;
                    } else {
                        loadNew = false;
                    }
                    // Fresh items are cached and saved to the catalog unless the status is 1.
                    if (freshCacheSource && i != 1) {
                        this.catalogCache.addItem(catalogItem);
                        this.catalogService.saveCatalogItem(novelId, catalogItem);
                    }
                    if (i == 5) {
                        this.mainHandler.postDelayed(new ChapterReceiveTask(this, catalogItem, sourceChanged), 500);
                    } else if (i != 6) {
                        if (needsAutoDownload(NovelModel.getInstance().getNovelInfo(novelId), catalogItem)) {
                            String temp;
                            // The byte payload becomes a String using the platform default
                            // charset; null stays null.
                            if (kaleadoscope == null) {
                                temp = null;
                            } else {
                                temp = new String(kaleadoscope);
                            }
                            this.mainHandler.post(new ShortChapterTask(this, i, novelId, catalogItem, temp));
                        } else if (loadNew) {
                            this.mainHandler.post(new PreloadChapterTask(this, novelId, catalogItem));
                        } else {
                            this.mainHandler.post(new ChapterDeliverTask(this, novelId, i, catalogItem, kaleadoscope, arg3, freshCacheSource, sourceChanged));
                        }
                    }
                    // Only a result for the same chapter, after the catalog has arrived and with
                    // status other than 1, triggers prefetch scheduling.
                    if (!sourceChanged && !loadNew && this.autoSwitchEnabled && i != 1) {
                        onChapterChanged();
                    }
                }
            }
        }
    }

    private boolean needsAutoDownload(NovelInfo novel, CatalogItem curChapter) {
        // True only for a type 4 novel whose chapter is hidden by canShowChapter but has a short
        // content URL suffix.
        return curChapter != null && !canShowChapter(curChapter) && novel != null && novel.novelType == 4 && StringUtils.isNotEmpty(curChapter.shortContentUrlSuffix);
    }

    @Override
    public final void onCatalogReceived(int errorCode, String novelId, int optType, List chapterNameList) {
        int newIndex = -1;
        int oldIndex = -1;
        if (this.novelId.equals(novelId)) {
            this.chapterNames = chapterNameList;
            int catalogSize = 0;
            if (this.chapterNames != null) {
                catalogSize = this.chapterNames.size();
            }
            this.autoSwitchEnabled = true;
            CatalogItem currentChapterItem = null;
            LinkedList<CatalogItem> catalogItems = this.catalogCache.snapshotItems();
            this.catalogCache.clear();
            if (this.catalogLoaded) {
                if (errorCode != 0) {
                    // An error on an already loaded catalog returns before the final listener
                    // call, so the listener is told nothing.
                    return;
                }
                if (this.currentChapter != null) {
                    try {
                        this.catalogCache.addItem(this.currentChapter);
                        if (this.listener != null) {
                            this.listener.onNotifyUpdateReadingInfo(novelId);
                        }
                        ThreadManager.execute(new ChapterRefreshTask(this, catalogItems));
                        newIndex = this.currentChapter.chapterOrder;
                        // An order of 0 or less is looked up again: order 0 matching an item at
                        // order 7 reports oldIndex 0 and newIndex 7 and stores 7; no match reports
                        // newIndex -1 and keeps the order.
                        if (newIndex <= 0) {
                            oldIndex = this.currentChapter.chapterOrder;
                            currentChapterItem = findChapterInCatalog(novelId, this.currentChapter);
                            if (currentChapterItem != null) {
                                newIndex = currentChapterItem.chapterOrder;
                            } else {
                                newIndex = -1;
                            }
                            if (newIndex >= 0) {
                                this.currentChapter.chapterOrder = newIndex;
                            }
                        }
                        this.catalogService.saveCatalogItem(novelId, this.currentChapter);
                        onChapterChanged();
                    } catch (Exception e) {
                        // Any failure while updating the reading chapter is only logged, and the
                        // final listener call still runs.
                        Log.d(this.LOG_TAG, "onCatalogReceived, reading chapter update failed: " + e);
                    }
                }
            } else {
                this.catalogLoaded = true;
                Log.d(this.LOG_TAG, "onCatalogReceived, open failed. itemCount " + catalogSize);
                // An empty catalog sends the error code with no chapter content; a non-empty one
                // dispatches, and if no chapter is found it reports code 0 with no content.
                if (catalogSize == 0) {
                    if (this.listener != null) {
                        this.listener.onChapterReceived(errorCode, novelId, this.currentChapter, null, 0, false, false, null, 0);
                    }
                } else if (!dispatchCurrentChapter() && this.listener != null) {
                    this.listener.onChapterReceived(0, novelId, this.currentChapter, null, 0, false, false, null, 0);
                }
            }
            if (this.listener != null) {
                this.listener.onCatalogReceived(errorCode, optType, catalogSize, oldIndex, newIndex, novelId);
            }
        }
    }

    /**
     * Looks the chapter up by ids, then by chapter id, then by chapter name, and caches whatever
     * is found.
     */
    private CatalogItem findChapterInCatalog(String novelId, CatalogItem chapter) {
        if (StringUtils.isEmpty(novelId) || chapter == null) {
            return null;
        }
        CatalogItem item = this.catalogService.findCatalogItemByIds(this.novelId, chapter.chapterId);
        if (item == null) {
            item = this.catalogService.findCatalogItemByChapterId(novelId, chapter.chapterId);
        }
        if (item == null) {
            item = this.catalogService.findCatalogItemByChapterName(novelId, chapter.chapterName);
        }
        if (item != null) {
            this.catalogCache.addItem(item);
        }
        return item;
    }

    /**
     * Replaces currentChapter with its catalog copy but keeps the current read position, which is
     * written onto that shared cached item.
     */
    final void refreshCurrentChapter() {
        if (this.currentChapter != null && !StringUtils.isEmpty(this.currentChapter.chapterId)) {
            CatalogItem item = findChapterById(this.currentChapter.chapterId);
            if (item != null) {
                int realIndex = this.currentChapter.readPosition;
                this.currentChapter = item;
                this.currentChapter.readPosition = realIndex;
            }
        }
    }

    @Override
    public final void onShuqiNovelCatalogReloadFinish(int errorCode, String novelId) {
        if (errorCode == 0) {
            NovelInfo novel = NovelModel.getInstance().getNovelInfo(novelId);
            if (novel != null) {
                novel.replaceCatalogCount = 1;
                NovelModel.getInstance().onNovelInfoUpdate(novel);
                if (StringUtils.equals(this.novelId, novelId) && this.currentChapter != null && StringUtils.isEmpty(this.currentChapter.shortContentUrlSuffix) && !this.currentChapter.isFree()) {
                    CatalogItem item = this.catalogService.findCatalogItemByIds(novelId, this.currentChapter.chapterId);
                    if (item != null) {
                        this.currentChapter.shortContentUrlSuffix = item.shortContentUrlSuffix;
                        clearChapterCache();
                        this.catalogCache.clear();
                        onCatalogUpdated();
                    }
                }
            }
        }
    }
}
