/*
 * Runnable that registers the update service as the catalog service's update listener and asks for
 * a catalog update for every sorted novel of type 0 whose updateStatus is 2.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

import java.util.List;

final class NovelListRefreshTask implements Runnable {
   final NovelUpdateService service;

   NovelListRefreshTask(NovelUpdateService service) {
      this.service = service;
   }

   @Override
   public final void run() {
      List novels = NovelModel.getInstance().getSortNovelInfoList();
      NovelCatalogService catalogService = this.service.callback.getNovelCatalogService();
      // The listener is registered before any request is issued, and without a catalog service no
      // request is made.
      if(catalogService != null) {
         catalogService.updateRequestListener = this.service;
      }

      if(novels != null && catalogService != null) {
         for(NovelInfo novel : (List<NovelInfo>)novels) {
            if(novel != null && novel.novelType == 0 && novel.updateStatus == 2) {
               catalogService.requestCatalogUpdate(novel.getNovelId());
            }
         }
      }
   }
}
