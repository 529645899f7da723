/*
 * Forwards list item clicks to SubscribeListView.handleItemClick. A click is dropped while the
 * owner's touchHandled flag is set.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
   final SubscribeListView owner;

   ItemClickListener(SubscribeListView owner) {
      this.owner = owner;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // Guards against a click being handled twice when the touch was already consumed elsewhere
      // in the owner.
      if(!this.owner.touchHandled) {
         SubscribeListView.handleItemClick(this.owner, position);
      }

   }
}
