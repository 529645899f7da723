/*
 * Runnable that ends an update check: it records the finish time in seconds, cancels the pending
 * stall check, marks the service finished and reports the result.
 */
package com.uc.infoflow.qiqu.business.novel.service;

final class UpdateFinishTask implements Runnable {
   final NovelUpdateService service;

   UpdateFinishTask(NovelUpdateService service) {
      this.service = service;
   }

   @Override
   public final void run() {
      this.service.lastUpdateTime = System.currentTimeMillis() / 1000L;
      this.service.mHandler.removeCallbacks(this.service.stallCheckRunnable);
      NovelUpdateService.markFinished(this.service);
      // An updateCount of -1 reports status 3 with count 0, and also tells checkUpdateListener
      // directly; any other count reports status 0 with that count.
      if(this.service.updateCount == -1) {
         if(this.service.checkUpdateListener != null) {
            this.service.checkUpdateListener.onCheckUpdateFinish(this.service.updateProgress, 3, 0);
         }

         NovelUpdateService.finishCheckUpdate(this.service, 3, 0);
      } else {
         NovelUpdateService.finishCheckUpdate(this.service, 0, this.service.updateCount);
      }
   }
}
