/*
 * Handles a database load of private messages for a PrivateMessageModel and uses the rows only
 * while the model's list is still empty, so an earlier fill is never duplicated. Loaded rows are
 * appended and announced as a LoadResult, and loadMore is then called whether or not any rows came
 * back.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import com.uc.framework.database.DaoObserver;

import java.util.List;

final class MessageListLoadObserver implements DaoObserver {
   final PrivateMessageModel manager;

   MessageListLoadObserver(PrivateMessageModel manager) {
	  this.manager = manager;
   }

   @Override
   public final void onResult(Object data) {
      List result = (List)data;
      if(this.manager.messages.isEmpty()) {
         if(result != null && result.size() > 0) {
            this.manager.messages.addAll(result);
            this.manager.dispatchNotify(new LoadResult(true, this.manager.messages.size(), false));
            this.manager.loadMore();
         } else {
            this.manager.loadMore();
         }
      }

   }
}
