/*
 * Runnable that applies a fetched catalog for a novel to the local cache and then sends a list of
 * notifications. It requires the novel to exist in NovelModel, saves the catalog, and picks a
 * merge step from catalog.updateType. It then copies the last chapter's name and time onto the
 * NovelInfo, and for novels whose updateStatus is 0 saves an update record built from the chapter
 * that findLastValidItem picked. Last, each code in actionTypes is turned into one notify call on
 * NovelCatalogService, in list order.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogCacheManager;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogData;
import com.uc.infoflow.qiqu.business.novel.catalog.cache.CatalogDatabase;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelCatalogInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelLog;

import java.util.ArrayList;
import java.util.Iterator;

final class CatalogUpdateTask implements Runnable {
    final NovelCatalogService catalogService;
    final String novelId;
    final NovelCatalogData catalog;
    /**
     * Integer action codes, handled in order. Codes 1 to 7 and 9 map to notifications, other
     * values are ignored, and a repeated code fires its notification again.
     */
    final ArrayList actionTypes;

    CatalogUpdateTask(NovelCatalogService service, String novelId, NovelCatalogData catalog,
            ArrayList actionTypes) {
        this.catalogService = service;
        this.novelId = novelId;
        this.catalog = catalog;
        this.actionTypes = actionTypes;
    }

    @Override
    public final void run() {
        NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(this.novelId);
        // An unknown novel ends the task before any cache write, so none of the actionTypes
        // notifications fire either.
        if (novelInfo == null) {
            NovelLog.sdLogD("novel_catalog", "onNovelNetCatalogReceived id : " + this.novelId + " not exist");
            NovelLog.commit();
            return;
        }
        // A null catalog skips every cache step, but the action notifications at the end still
        // fire.
        if (this.catalog != null) {
            CatalogCacheManager cache = this.catalogService.catalogCache;
            CatalogCacheManager.saveCatalog(this.catalog);
            // The item is picked from the catalog as received, before update type 0 trims leading
            // empty items below. It is used only for the update record further down.
            CatalogItem updateItem = NovelCatalogService.findLastValidItem(this.catalog.chapterList);
            // Type 0 merges the trimmed list through refreshCatalog. Type 1 appends and requires
            // cached items to exist, type 2 only logs, type 3 replaces chapters after the current
            // one, and type 4 updates read state. Any other value leaves the cache as saved above.
            if (this.catalog.updateType == 0) {
                NovelCatalogService.removeLeadingEmptyItems(this.catalog);
                NovelLog.sdLogD("novel_catalog", "mergeCatalog result : "
                        + this.catalogService.catalogCache.refreshCatalog(this.novelId, this.catalog.chapterList));
            } else if (1 == this.catalog.updateType) {
                CatalogCacheManager cache2 = this.catalogService.catalogCache;
                // Appending needs a base catalog. Without cached items the task returns here, so
                // the NovelInfo fields, the update record and the action notifications are all
                // skipped.
                if (!CatalogCacheManager.hasCatalogItems(this.novelId)) {
                    NovelLog.sdLogD("novel_catalog", "appendCatalog catalog not exist");
                    NovelLog.commit();
                    return;
                }
                NovelLog.sdLogD("novel_catalog", "appendCatalog result : "
                        + this.catalogService.catalogCache.appendChapters(this.novelId, this.catalog.chapterList));
            } else if (2 == this.catalog.updateType) {
                NovelLog.sdLogD("novel_catalog", "catalog no update");
                NovelLog.commit();
            } else if (3 == this.catalog.updateType) {
                this.catalogService.catalogCache.replaceCatalogAfterCurrent(this.novelId, this.catalog.chapterList);
            } else if (4 == this.catalog.updateType) {
                this.catalogService.catalogCache.updateReadState(this.novelId, this.catalog.chapterList);
            }
            // Uses the last entry of chapterList, whatever its content, for the latest update time
            // and chapter name. For example, with 120 items it reads index 119. A null entry there
            // leaves both fields unchanged.
            if (this.catalog.getItemCount() > 0) {
                CatalogItem lastItem = (CatalogItem) this.catalog.chapterList.get(this.catalog.getItemCount() - 1);
                if (lastItem != null) {
                    novelInfo.lastestCatalogUpdateTime = lastItem.chapterUpdateTime;
                    novelInfo.lastUpdateCatalogChapterName = lastItem.chapterName;
                }
            }
            // The record is only built when a last valid item exists and the novel's updateStatus
            // is 0. The novel is looked up again by id, and if that lookup returns null the save
            // is skipped but the log line is still written.
            if (updateItem != null && novelInfo.updateStatus == 0) {
                CatalogCacheManager cache3 = this.catalogService.catalogCache;
                String novelId = novelInfo.getNovelId();
                String chapterTitle = updateItem.chapterName;
                String chapterName = updateItem.chapterName;
                String chapterId = updateItem.chapterId;
                long updateTime = updateItem.chapterUpdateTime;
                NovelInfo detailInfo = NovelModel.getInstance().getNovelInfo(novelId);
                if (detailInfo != null) {
                    // saveUpdateRecords takes a list, so the single record is wrapped in a
                    // one-element list. Its fields come from the re-read novel info and the chosen
                    // chapter.
                    ArrayList arrayList = new ArrayList();
                    NovelCatalogInfo updateInfo = new NovelCatalogInfo();
                    updateInfo.novelName = detailInfo.novelName;
                    updateInfo.coverUrl = detailInfo.novelAuthor;
                    updateInfo.chapterName = chapterTitle;
                    updateInfo.sourceName = chapterId;
                    updateInfo.sourceUrl = chapterName;
                    updateInfo.lastUpdateTime = updateTime;
                    arrayList.add(updateInfo);
                    CatalogDatabase database = cache3.database;
                    CatalogDatabase.saveUpdateRecords(arrayList);
                }
                NovelLog.sdLogD("novel_catalog", "updateNovelUpdateItem");
            }
            NovelLog.commit();
        }
        // Each code is handled on its own. Code 5 sends the received notification and then the
        // reload-finish notification, in that order. Every case passes request type 0 except code
        // 9, which takes only the novel id.
        if (this.actionTypes != null && this.actionTypes.size() > 0) {
            Iterator it = this.actionTypes.iterator();
            while (it.hasNext()) {
                switch (((Integer) it.next()).intValue()) {
                    case 1:
                        NovelCatalogService.notifyCatalogReceived(this.catalogService, 0, this.novelId);
                        break;
                    case 2:
                        NovelCatalogService.notifyCatalogLoadFinish(this.catalogService, 0, this.novelId);
                        break;
                    case 3:
                        NovelCatalogService.notifyCatalogReaderData(this.catalogService, 0, this.novelId);
                        break;
                    case 4:
                        NovelCatalogService.notifyCatalogItemRefresh(this.catalogService, 0, this.novelId);
                        break;
                    case 5:
                        NovelCatalogService.notifyCatalogReceived(this.catalogService, 0, this.novelId);
                        NovelCatalogService.notifyCatalogReloadFinish(this.catalogService, 0, this.novelId);
                        break;
                    case 6:
                        NovelCatalogService.notifyCatalogMergeFinish(this.catalogService, 0, this.novelId);
                        break;
                    case 7:
                        NovelCatalogService.notifyUcCatalogReplaceFinish(this.catalogService, 0, this.novelId);
                        break;
                    case 9:
                        NovelCatalogService.notifyCatalogDownloadFinish(this.catalogService, this.novelId);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
