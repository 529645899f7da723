package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;

import java.util.List;

/**
 * Goes through the chapters while owner.running stays true, so clearing that flag from another
 * thread stops the loop.
 */
final class ChapterRefreshTask implements Runnable {
   final CatalogController owner;
   final List chapters;

   ChapterRefreshTask(CatalogController owner, List chapters) {
      this.owner = owner;
      this.chapters = chapters;
   }

   @Override
   public final void run() {
      this.owner.running = true;

      for(CatalogItem chapter : (List<CatalogItem>)this.chapters) {
         if(chapter != null && this.owner.running) {
            CatalogItem stored = this.owner.service.getItem(this.owner.bookId, chapter.chapterId);
            // A chapter is skipped when it is stored and either already has content or its stored
            // copy has none.
            if(stored != null && (!StringUtils.isEmpty(chapter.content) || StringUtils.isEmpty(stored.content))) {
               continue;
            }

            CatalogItem target;
            // Only the current chapter resolves to a real target, found by its order id and
            // otherwise the first chapter. Every other chapter passes null to loadChapter.
            if(this.owner.currentItem == chapter) {
               target = this.owner.service.getItemByOrder(this.owner.bookId, this.owner.currentItem.ordId);
               if(target == null) {
                  target = this.owner.getChapter(0);
               }
            } else {
               target = null;
            }

            CatalogController.loadChapter(this.owner, target);
         }
      }
   }
}
