/*
 * Runnable that enqueues a content listener on the controller's chapter request scheduler, passing
 * the inverse of forceFlag as the second argument.
 */
package com.uc.infoflow.qiqu.business.novel.service;

final class UpdateNotifyTask implements Runnable {
   final CatalogController owner;
   final ContentFetcher listener;
   final boolean forceFlag;

   UpdateNotifyTask(CatalogController owner, ContentFetcher listener, boolean forceFlag) {
      this.owner = owner;
      this.listener = listener;
      this.forceFlag = forceFlag;
   }

   @Override
   public final void run() {
      this.owner.chapterReqScheduler.enqueueRequest(this.listener, !this.forceFlag);
   }
}
