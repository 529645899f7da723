/*
 * Runnable that reports a catalog network error for one novel to the listener group named by each
 * entry in a list of error types. Each type is logged before its notification, and the log is
 * committed once at the end.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import com.uc.infoflow.qiqu.business.novel.util.NovelLog;

import java.util.ArrayList;

final class ErrorReportTask implements Runnable {
   final NovelCatalogService service;
   final ArrayList errorTypes;
   final String novelId;
   final int errorCode;

   ErrorReportTask(NovelCatalogService service, ArrayList errorTypes, String novelId, int errorCode) {
      this.service = service;
      this.errorTypes = errorTypes;
      this.novelId = novelId;
      this.errorCode = errorCode;
   }

   @Override
   public final void run() {
      // A null or empty list skips both the notifications and the log commit.
      if(this.errorTypes != null && this.errorTypes.size() > 0) {
         for(Integer errorType : (ArrayList<Integer>)this.errorTypes) {
            String message = "onNovelNetCatalogError id : " + this.novelId + " errorCode : " + this.errorCode + " type : " + errorType;
            NovelLog.sdLogD("novel_catalog", message);
            // Types 1 to 7 each map to one notify method, and every one gets the same error code
            // and novel id; any other value is only logged. For example, the types [2, 5] send a
            // load-finish notification and then a reload-finish notification.
            switch (errorType.intValue()) {
               case 1:
                  NovelCatalogService.notifyCatalogReceived(this.service, this.errorCode, this.novelId);
                  break;
               case 2:
                  NovelCatalogService.notifyCatalogLoadFinish(this.service, this.errorCode, this.novelId);
                  break;
               case 3:
                  NovelCatalogService.notifyCatalogReaderData(this.service, this.errorCode, this.novelId);
                  break;
               case 4:
                  NovelCatalogService.notifyCatalogItemRefresh(this.service, this.errorCode, this.novelId);
                  break;
               case 5:
                  NovelCatalogService.notifyCatalogReloadFinish(this.service, this.errorCode, this.novelId);
                  break;
               case 6:
                  NovelCatalogService.notifyCatalogMergeFinish(this.service, this.errorCode, this.novelId);
                  break;
               case 7:
                  NovelCatalogService.notifyUcCatalogReplaceFinish(this.service, this.errorCode, this.novelId);
                  break;
            }
         }

         // Commit is called once, after every type has been logged, not once per type.
         NovelLog.commit();
      }
   }
}
