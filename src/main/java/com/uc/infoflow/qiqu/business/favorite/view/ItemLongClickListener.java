/*
 * Passes a long press to the adapter's callback, casting the pressed view to RecordItemView. The
 * press counts as consumed only when a callback is set; otherwise false lets the platform treat it
 * as unhandled.
 */
package com.uc.infoflow.qiqu.business.favorite.view;

import android.view.View;

import com.uc.infoflow.qiqu.base.view.RecordItemView;

final class ItemLongClickListener
  implements View.OnLongClickListener
{
  final FavoriteAdapter owner;
  
  ItemLongClickListener(FavoriteAdapter owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final boolean onLongClick(View view)
  {
    if (this.owner.callback != null) {
      this.owner.callback.onItemLongClick((RecordItemView)view);
      return true;
    }
    return false;
  }
}
