package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.infoflow.qiqu.business.wemedia.bean.Conversation;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;

/**
 * Exposes a WeMediaSubscriptionModel's data as an indexed list. When subscriptions exist, they are
 * the list. Otherwise the model's own account forms a single row, and with neither the list is
 * empty. getItem and getCount choose a case with the same checks, so their results stay
 * consistent.
 */
final class SubscribeDataList implements IDataList {
   final WeMediaSubscriptionModel owner;

   SubscribeDataList(WeMediaSubscriptionModel owner) {
      this.owner = owner;
   }

   @Override
   public final Object getItem(int position, Object[] args) {
      Object item;
      if(!this.owner.subscriptions.isEmpty()) {
         item = (Conversation)this.owner.subscriptions.get(position);
      } else if(this.owner.ownAccount != null) {
         // In this fallback, position is ignored, so any index returns the one account.
         item = this.owner.ownAccount;
      } else {
         item = null;
      }

      return item;
   }

   @Override
   public final int getCount(Object ... args) {
      int count;
      if(!this.owner.subscriptions.isEmpty()) {
         count = this.owner.subscriptions.size();
      } else if(this.owner.ownAccount != null) {
         // The single own-account row counts as one, which matches getItem's fallback.
         count = 1;
      } else {
         count = 0;
      }

      return count;
   }
}
