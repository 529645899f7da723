/*
 * Runnable that passes a reload result code and a novel id to the catalog service's
 * shuqiCatalogReloadListener, if one is set.
 */
package com.uc.infoflow.qiqu.business.novel.service;

final class ReloadFinishTask implements Runnable {
   final NovelCatalogService service;
   final int resultCode;
   final String novelId;

   ReloadFinishTask(NovelCatalogService service, int resultCode, String novelId) {
      this.service = service;
      // The resultCode argument is passed on to the callback as given.
      this.resultCode = resultCode;
      this.novelId = novelId;
   }

   @Override
   public final void run() {
      // The listener is read when the task runs, not when the task is created.
      if(this.service.shuqiCatalogReloadListener != null) {
         this.service.shuqiCatalogReloadListener.onShuqiNovelCatalogReloadFinish(this.resultCode, this.novelId);
      }
   }
}
