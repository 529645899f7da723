/*
 * Works out a novel's download status and percent on the thread that runs it. It then posts a
 * StatusUpdateTask to NovelDownloadService.mainHandler to report them.
 */
package com.uc.infoflow.qiqu.business.novel.service.download;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.cache.CatalogDatabase;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.service.NovelCatalogService;
import com.uc.util.base.log.Log;

/**
 * 检查下载状态.
 *
 */
public final class StatusCheckTask implements Runnable {
   final NovelDownloadService service;
   final NovelInfo novelInfo;
   final AbstractNovelDownloadHelper.DownloadTask taskInfo;
   final String novelId;

   public StatusCheckTask(NovelDownloadService service, NovelInfo novelInfo, AbstractNovelDownloadHelper.DownloadTask taskInfo, String downloadKey) {
       this.service = service;
       this.novelInfo = novelInfo;
       this.taskInfo = taskInfo;
       novelId = downloadKey;
   }

   @Override
   public final void run() {
       int status = 0;
       // When the catalog is loaded, the status comes from the catalog and taskInfo is ignored.
       // Otherwise it is taskInfo.status, or stays 0 when there is no task. novelInfo must be
       // non-null.
       if (novelInfo.isCatalogLoaded() || taskInfo == null) {
           if (novelInfo.isCatalogLoaded()) {
               boolean downloaded = false;
               // catalogState 1 counts as downloaded outright. Otherwise the novel counts as
               // downloaded only if its id is non-empty and CatalogDatabase finds no chapter left
               // undownloaded. With no catalog service the result stays false, giving 308.
               if (novelInfo.catalogState != 1) {
                   NovelCatalogService novelCatalogService = service.callback.getNovelCatalogService();
                   if (novelCatalogService != null) {
                       if (StringUtils.isEmpty(novelId) || CatalogDatabase.countNotDownloaded(novelId) > 0) {
                           downloaded = false;
                       } else {
                           downloaded = true;
                       }
                   }
               } else {
                   downloaded = true;
               }

               if (downloaded) {
                   status = 1005;
               } else {
                   status = 308;
               }
           }
       } else {
           status = taskInfo.status;
       }
       Log.d(NovelDownloadService.LOG_TAG, "checkDownloadStatus, status:" + status);

       float percent;
       // 1005 maps to 100, 1003 and 309 map to -1, and every other status maps to 0; a task still
       // at 309 is reported with -1.
       if (status == 1005) {
           percent = 100.0F;
       } else if (status != 1003 && status != 309) {
           percent = 0.0F;
       } else {
           percent = -1.0F;
       }

       NovelDownloadService.mainHandler.post(new StatusUpdateTask(this, status, percent));
   }
}
