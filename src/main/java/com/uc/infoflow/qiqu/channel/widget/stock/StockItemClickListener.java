/*
 * Handles a tap on one stock item: it puts the item's stockUrl and slot index into an
 * ActionParams, sends them to the owning list's observer with action code 106, and recycles the
 * params as soon as handleAction returns.
 */
package com.uc.infoflow.qiqu.channel.widget.stock;

import android.view.View;

import com.uc.application.infoflow.model.bean.card.StockInfo;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class StockItemClickListener implements View.OnClickListener {
   final StockItemList owner;
   final StockInfo item;
   final int position;

   StockItemClickListener(StockItemList owner, StockInfo item, int position) {
      this.owner = owner;
      this.item = item;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      ActionParams params = ActionParams.obtain();
      params.put(ParamKeys.URL, this.item.stockUrl);
      params.put(ParamKeys.POSITION, this.position);
      this.owner.observer.handleAction(106, params, null);
      params.recycle();
   }
}
