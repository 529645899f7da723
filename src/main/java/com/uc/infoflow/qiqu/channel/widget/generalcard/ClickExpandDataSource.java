/*
 * Supplies a delete button with its click-expand container, which is the owning TitleDeleteCard
 * itself rather than a view parent.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.view.ViewParent;

final class ClickExpandDataSource implements InfoflowCardDeleteButton.IDataSource {
   final TitleDeleteCard owner;


   ClickExpandDataSource(TitleDeleteCard titleDeleteCard) {
      this.owner = titleDeleteCard;
   }

   @Override
   public final ViewParent getClickExpandContainor() {
      return this.owner;
   }
}
