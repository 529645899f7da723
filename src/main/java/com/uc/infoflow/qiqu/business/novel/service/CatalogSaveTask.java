/*
 * Runnable that writes one catalog item for a novel into the catalog cache's database. The
 * service, novel id and item are fixed when it is built and read once when it runs.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import android.text.TextUtils;

import com.uc.infoflow.qiqu.business.novel.catalog.CatalogCacheManager;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;

final class CatalogSaveTask implements Runnable {
   final NovelCatalogService service;
   final String novelId;
   final CatalogItem catalogInfo;

   CatalogSaveTask(NovelCatalogService service, String novelId, CatalogItem catalogInfo) {
      this.service = service;
      this.novelId = novelId;
      this.catalogInfo = catalogInfo;
   }

   @Override
   public final void run() {
      CatalogCacheManager cacheManager = this.service.catalogCache;
      String novelId = this.novelId;
      CatalogItem catalogInfo = this.catalogInfo;
      // An empty or null novel id, or a null item, turns the run into a no-op instead of a
      // database write.
      if(!TextUtils.isEmpty(novelId) && catalogInfo != null) {
         cacheManager.database.updateItem(novelId, catalogInfo);
      }
   }
}
