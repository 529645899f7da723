/*
 * Runnable that checks type 4 novels for catalog updates through the service's NovelUpdateChecker
 * and reports the outcome, unless the service is already finished.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.ResponseParser;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;

import java.util.List;

public final class UpdateRunnable implements Runnable {
   final NovelUpdateService service;

   public UpdateRunnable(NovelUpdateService service) {
      this.service = service;
   }

   @Override
   public final void run() {
      try {
         NovelUpdateChecker checker = this.service.updateHelper;
         List<ResponseParser.BookIdInfo> checkList = checker.buildCheckList(NovelModel.getInstance().getNovelInfoByType(4));
         // With no type 4 novels the check list is null or empty, so no request is sent and 0
         // updates are reported.
         int updateCount = checkList != null && checkList.size() > 0 ? checker.checkCatalogUpdates(checkList) : 0;
         if(!this.service.finished) {
            NovelUpdateService.finishCheckUpdate(this.service, 0, updateCount);
         }
      } catch (Exception e) {
         // Any exception, network errors included, reports status 1 with count 0.
         if(!this.service.finished) {
            NovelUpdateService.finishCheckUpdate(this.service, 1, 0);
         }
      }
   }
}
