/*
 * Supplies a grid builder with its data by handing back the owning SubscribeListView's live items
 * list on each call.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.base.util.view.AbsGridViewBuilder;

import java.util.List;

final class DataListSource implements AbsGridViewBuilder.IDataSource {
   final SubscribeListView owner;

   DataListSource(SubscribeListView owner) {
      this.owner = owner;
   }

   @Override
   public final List getDataList() {
      return this.owner.items;
   }
}
