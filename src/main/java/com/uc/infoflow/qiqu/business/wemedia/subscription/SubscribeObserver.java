package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.ConversationList;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

/**
 * Applies a successful subscription list response to the model. A non-empty list marks the
 * database dirty, writes the items, refreshes follow status and notifies observers, in that order.
 * Errors and empty or null responses change nothing.
 */
final class SubscribeObserver implements Observer {
   final WeMediaSubscriptionModel owner;

   SubscribeObserver(WeMediaSubscriptionModel owner) {
      this.owner = owner;
   }

   @Override
   public final void onError(ErrorResponse response, List list) {
   }

   @Override
   public final void onSuccess(Object result, List list) {
      ConversationList conversationList = (ConversationList)result;
      if(conversationList != null && conversationList.items != null && conversationList.items.size() > 0) {
         // The dirty flag is set before the write so that it covers the update that follows.
         this.owner.setDbDirty(true);
         this.owner.updateDb(conversationList.items, true, false);
         this.owner.updateFollowStatus();
         // Observers are notified last, so they read the list only after the write and the
         // follow-status refresh.
         this.owner.onListChanged((NotifyItem)null);
      }

   }
}
