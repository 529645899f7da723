/*
 * Relays AbsListView scroll events to the owner's UI observer as action 62 (position) and action
 * 61 (scroll state). It also requests the next page through action 11 when scrolling stops near
 * the end.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.widget.AbsListView;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ListScrollListener implements AbsListView.OnScrollListener {
   final SubscribeListView owner;

   ListScrollListener(SubscribeListView owner) {
      this.owner = owner;
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // Params come from a pool and are recycled right after handleAction, so the observer must
      // not keep a reference to them.
      ActionParams params = ActionParams.obtain();
      params.put(ParamKeys.KEY_LIST_VIEW, view);
      params.put(ParamKeys.KEY_SCROLL_VALUE, firstVisibleItem);
      params.put(ParamKeys.KEY_VISIBLE_ITEM_COUNT, visibleItemCount);
      params.put(ParamKeys.KEY_TOTAL_ITEM_COUNT, totalItemCount);
      this.owner.uiObserver.handleAction(62, params, (ActionParams)null);
      params.recycle();
   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
      switch(scrollState) {
      // Case 0 is AbsListView.SCROLL_STATE_IDLE, so paging is checked only after the list comes to
      // rest.
      case 0: {
         // Close to the end of the list: ask for the next page.
         int count = this.owner.listView.getCount();
         // With 20 rows and last visible position 17, 17 + 3 >= 20 and a page is requested. At
         // position 16 the sum is 19 and nothing is sent. The count > 0 test keeps an empty list
         // from requesting.
         if(count > 0 && this.owner.listView.getLastVisiblePosition() + 3 >= count) {
            // In SubscriptionWindow, action 11 calls fetchPage(false).
            this.owner.uiObserver.handleAction(11, (ActionParams)null, (ActionParams)null);
         }
         break;
      }
      default:
         break;
      }

      // The state change is always forwarded, whether or not a page was requested.
      ActionParams params = ActionParams.obtain();
      params.put(ParamKeys.KEY_LIST_VIEW, view);
      params.put(ParamKeys.KEY_SCROLL_VALUE, scrollState);
      this.owner.uiObserver.handleAction(61, params, (ActionParams)null);
      params.recycle();
   }
}
