package com.uc.infoflow.qiqu.business.wemedia.subscription;

/**
 * Posted to run later; it calls SubscribeListView.releaseClickLock on its owner.
 */
final class RefreshRunnable implements Runnable {
   final SubscribeListView owner;

   RefreshRunnable(SubscribeListView owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      SubscribeListView.releaseClickLock(this.owner);
   }
}
