/*
 * Reacts to the database read of stored subscriptions. It prefers data already in memory, then the
 * stored rows, and falls back to a network fetch when nothing is stored.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.framework.database.DaoObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

final class ListResultObserver implements DaoObserver {
   final WeMediaSubscriptionModel owner;

   ListResultObserver(WeMediaSubscriptionModel owner) {
      this.owner = owner;
   }

   @Override
   public final void onResult(Object result) {
      List list = (List)result;
      // When the in-memory list is already filled, the stored rows are ignored and observers are
      // only told to refresh.
      if(!this.owner.subscriptions.isEmpty()) {
         this.owner.onListChanged((NotifyItem)null);
      } else if(list != null && list.size() > 0) {
         this.owner.updateDb(list, false, true);
         if(this.owner.pendingFirstLoad) {
            // On the first load, subscribers are also read with the argument -1L, and the model is
            // told the initial load has begun.
            this.owner.dataLoader.loadSubscribers(-1L, this.owner.initialObserver);
            WeMediaSubscriptionModel.onInitialLoadStarted(this.owner);
         } else if(WeMediaSubscriptionModel.isStale()) {
            this.owner.fetchPage(true);
         }
      } else {
         // A null or empty database result always leads to fetchPage(true).
         this.owner.fetchPage(true);
      }

   }
}
