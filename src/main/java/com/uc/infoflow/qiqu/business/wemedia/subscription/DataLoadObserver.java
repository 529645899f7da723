/*
 * Handles the database read of the rank list: it publishes the cached rows, then asks the server
 * for a fresh rank list unless a request was already recorded for today. A null result always
 * triggers the request.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.base.system.SystemUtil;
import com.uc.framework.database.DaoObserver;
import com.uc.model.DeviceStore;

import java.util.Date;
import java.util.List;

final class DataLoadObserver implements DaoObserver {
   final SubscribeRankModel owner;

   DataLoadObserver(SubscribeRankModel owner) {
      this.owner = owner;
   }

   @Override
   public final void onResult(Object result) {
      List list = (List)result;
      if(list != null) {
         // The whole list is replaced and observers are notified before the date check, so cached
         // rows are shown even when a network request follows.
         this.owner.items = list;
         this.owner.dispatchNotify(null);
         String storedDate = DeviceStore.getStringValue("1F24DE8AD7279A5FEE0779C2DA846F3E");
         // No request when the stored date is today.
         if(SystemUtil.getSimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())).equals(storedDate)) {
            return;
         }
      }

      // Reached when the read returned null or the stored date differs from today's "yyyy-MM-dd"
      // string.
      SubscribeRankModel.requestRank(this.owner);
   }
}
