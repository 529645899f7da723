/*
 * Runnable that walks refreshed chapters for a catalog controller and posts a chapter prefetch for
 * each one that passes an offline-path check against its stored catalog entry.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;

import java.util.List;

final class ChapterRefreshTask implements Runnable {
   final CatalogController owner;
   final List chapters;

   ChapterRefreshTask(CatalogController owner, List chapters) {
      this.owner = owner;
      this.chapters = chapters;
   }

   @Override
   public final void run() {
      this.owner.autoSwitchEnabled = true;

      for(CatalogItem chapter : (List<CatalogItem>)this.chapters) {
         if(chapter != null && this.owner.autoSwitchEnabled) {
            CatalogItem stored = this.owner.catalogService.findCatalogItemByChapterId(this.owner.novelId, chapter.chapterId);
            // A chapter is skipped when its stored entry exists and either the refreshed chapter
            // has an offline file or the stored one has none; a chapter with no stored entry
            // always goes on.
            if(stored != null && (!StringUtils.isEmpty(chapter.offlineFilePath) || StringUtils.isEmpty(stored.offlineFilePath))) {
               continue;
            }

            CatalogItem target;
            // Only the object that is the controller's current chapter gets a target, found by its
            // chapterOrder with index 0 as fallback; every other chapter posts a null target.
            if(this.owner.currentChapter == chapter) {
               target = this.owner.catalogService.getCatalogItemByIndex(this.owner.novelId, this.owner.currentChapter.chapterOrder);
               if(target == null) {
                  target = this.owner.getCatalogItem(0);
               }
            } else {
               target = null;
            }

            CatalogController.postChapterPrefetch(this.owner, target);
         }
      }
   }
}
