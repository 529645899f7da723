/*
 * Runnable that copies the offline file path of a cached catalog entry onto a novel's reading
 * item, then saves the novel through NovelModel and notifies readers with code 0.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogCacheManager;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

final class ChapterUrlTask implements Runnable {
   final NovelCatalogService service;
   final NovelInfo novelInfo;
   final CatalogItem catalogInfo;

   ChapterUrlTask(NovelCatalogService service, NovelInfo novelInfo, CatalogItem catalogInfo) {
      this.service = service;
      this.novelInfo = novelInfo;
      this.catalogInfo = catalogInfo;
   }

   @Override
   public final void run() {
      // Nothing happens unless the novel has cached catalog items and one of them matches the
      // item's chapter id.
      if(CatalogCacheManager.hasCatalogItems(this.novelInfo.getNovelId())) {
         CatalogItem item = this.service.findCatalogItemByChapterId(this.novelInfo.getNovelId(), this.catalogInfo.chapterId);
         if(item != null) {
            // A matching entry without an offline file sets the novel's catalogStatus to 9 and
            // sends no notification.
            if(StringUtils.isEmpty(item.offlineFilePath)) {
               this.novelInfo.catalogStatus = 9;
            } else {
               this.catalogInfo.offlineFilePath = item.offlineFilePath;
               this.novelInfo.setCatalogInfo(this.catalogInfo);
               NovelModel.getInstance().onNovelInfoUpdate(this.novelInfo);
               NovelCatalogService.notifyCatalogReaderData(this.service, 0, this.novelInfo.getNovelId());
            }
         }
      }
   }
}
