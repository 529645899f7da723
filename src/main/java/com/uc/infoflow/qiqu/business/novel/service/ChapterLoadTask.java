/*
 * Runnable that picks the chapter a catalog controller should show and decides whether the novel's
 * catalog must be loaded. A usable current chapter, or its match in the catalog, is dispatched;
 * otherwise a catalog load is requested unless the catalog is already loaded. Type 4 novels can
 * instead queue a chapter path lookup and register the controller as the service's reload
 * listener.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import android.text.TextUtils;

import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogCacheManager;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

final class ChapterLoadTask implements Runnable {
   final CatalogController owner;
   final String novelId;
   final NovelInfo novelInfo;

   ChapterLoadTask(CatalogController owner, String novelId, NovelInfo novelInfo) {
      this.owner = owner;
      this.novelId = novelId;
      this.novelInfo = novelInfo;
   }

   @Override
   public final void run() {
      // Without a catalog service nothing is synced, looked up or loaded, so the whole run is
      // skipped.
      if(this.owner.catalogService != null) {
         CatalogController.syncReadingChapter(this.owner, this.novelId);

         boolean needsReload;
         if(this.owner.currentChapter != null) {
            this.owner.refreshCurrentChapter();
            // A chapter counts as usable when it has either an offline file path or a chapter id,
            // and only then is it dispatched without consulting the catalog.
            if(!TextUtils.isEmpty(this.owner.currentChapter.offlineFilePath) || !TextUtils.isEmpty(this.owner.currentChapter.chapterId)) {
               if(!this.owner.hasContent(this.owner.currentChapter)) {
                  this.owner.dispatchCurrentChapter();
               } else if(this.owner.hasContent(this.owner.currentChapter)) {
                  this.owner.dispatchCurrentChapter();
               } else {
                  this.owner.requestChapter(this.owner.currentChapter, this.owner.currentChapter.readPosition, false);
               }

               needsReload = false;
            } else {
               CatalogItem item;
               // A current chapter that is not usable but has an id is looked up by that id in the
               // catalog; without an id, the controller's catalog item at index 0 is used.
               if(!TextUtils.isEmpty(this.owner.currentChapter.chapterId)) {
                  item = this.owner.catalogService.findCatalogItemByChapterId(this.owner.novelId, this.owner.currentChapter.chapterId);
               } else {
                  item = this.owner.getCatalogItem(0);
               }

               if(item != null && (!TextUtils.isEmpty(item.offlineFilePath) || !TextUtils.isEmpty(item.chapterId))) {
                  // The catalog match replaces the controller's current chapter before it is
                  // dispatched.
                  this.owner.currentChapter = item;
                  if(!this.owner.hasContent(this.owner.currentChapter)) {
                     this.owner.dispatchCurrentChapter();
                  } else if(this.owner.hasContent(this.owner.currentChapter)) {
                     this.owner.dispatchCurrentChapter();
                  } else {
                     this.owner.requestChapter(this.owner.currentChapter, this.owner.currentChapter.readPosition, false);
                  }

                  needsReload = false;
               } else {
                  // Type 0 novels with no cached catalog items still dispatch the current chapter
                  // before a reload is flagged.
                  if(this.novelInfo.novelType == 0 && !CatalogCacheManager.hasCatalogItems(this.novelId)) {
                     this.owner.dispatchCurrentChapter();
                  }

                  needsReload = true;
               }
            }
         } else {
            needsReload = true;
         }

         // A flagged reload is skipped once the controller's catalog is loaded, and control then
         // falls through to the type 4 branch.
         if(needsReload && !this.owner.catalogLoaded) {
            this.owner.catalogService.loadCatalog(this.owner.novelId, false, 1);
         } else if(this.novelInfo.novelType == 4) {
            NovelCatalogService service = this.owner.catalogService;
            NovelInfo info = this.novelInfo;
            // The path lookup is queued only when the remote parameter book_sq_reload_ct equals
            // "0", the reading item has no offline file, the novel is in the bookshelf and its
            // reloadFlag is 0.
            if(StringUtils.equals(UcParamService.getInstance().getUcParam("book_sq_reload_ct"), "0") && info != null && info.novelType == 4) {
               CatalogItem catalogItem = info.getReadingInfo();
               if(catalogItem != null && !StringUtils.isNotEmpty(catalogItem.offlineFilePath)
                     && NovelModel.getInstance().isInBookshelf(info) && info.reloadFlag == 0) {
                  service.ensureWorkThread();
                  service.workHandler.post(new ChapterUrlTask(service, info, catalogItem));
               }
            }

            this.owner.catalogService.shuqiCatalogReloadListener = this.owner;
         }
      }
   }
}
