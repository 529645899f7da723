/*
 * Loads a novel's catalog through NovelDownloadHelper.loadCatalogData, logs its chapter count, and
 * posts the chapter list to the catalog service's work thread as a CatalogCombineTask.
 */
package com.uc.infoflow.qiqu.business.novel.service.download;

import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogData;
import com.uc.infoflow.qiqu.business.novel.service.CatalogCombineTask;
import com.uc.infoflow.qiqu.business.novel.service.NovelCatalogService;
import com.uc.infoflow.qiqu.business.novel.util.NovelLog;

import java.util.List;

/**
 *  合并目录信息到数据库.
 *
 */
final class CombineCatalogTask implements Runnable {
    final NovelDownloadHelper helper;
    final String novelId;

    CombineCatalogTask(NovelDownloadHelper novelDownloadHelper, String novelId2) {
        helper = novelDownloadHelper;
        novelId = novelId2;
    }

    @Override
    public final void run() {
        NovelCatalogData novelCatalogData = NovelDownloadHelper.loadCatalogData(helper, novelId);
        NovelLog.sdLogD("free_download", "free_download" + "start catalogService combineCatalogContent");
        if (novelCatalogData != null) {
            List chapterList = novelCatalogData.chapterList;
            NovelLog.sdLogD("free_download", "free_downloadstart catalogService combineCatalogContent" + (chapterList != null ? chapterList.size() : 0));
        }
        // Nothing is posted when the catalog could not be loaded or the helper has no catalog
        // service. ensureWorkThread is called before workHandler is used, as in
        // ChapterDownloadTask.
        if (helper.catalogService != null && novelCatalogData != null) {
            NovelCatalogService novelCatalogService = helper.catalogService;
            String bookId = novelId;
            List chapterList2 = novelCatalogData.chapterList;
            NovelLog.sdLogD(novelCatalogService.TAG, novelCatalogService.TAG + "combineCatalogContent");

            novelCatalogService.ensureWorkThread();
            novelCatalogService.workHandler.post(new CatalogCombineTask(novelCatalogService, bookId, chapterList2));
        }
        // The log is committed on every path, even when nothing was posted.
        NovelLog.commit();
    }
}
