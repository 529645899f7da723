/*
 * Runnable that asks the owning controller's catalog service to load one novel's catalog, passing
 * false and 1 as the load arguments.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

final class CatalogReloadTask implements Runnable {
   final CatalogController owner;
   final NovelInfo novelInfo;

   CatalogReloadTask(CatalogController owner, NovelInfo novelInfo) {
      this.owner = owner;
      this.novelInfo = novelInfo;
   }

   @Override
   public final void run() {
      this.owner.catalogService.loadCatalog(this.novelInfo.getNovelId(), false, 1);
   }
}
