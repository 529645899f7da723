/*
 * Forwards a click on the view it is attached to as action 481, with null params and result, to
 * the owning tab's observer.
 */
package com.uc.infoflow.qiqu.business.favorite.view;

import android.view.View;

final class ActionClickListener
  implements View.OnClickListener
{
  final CloudSyncTab owner;
  
  ActionClickListener(CloudSyncTab owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.owner.observer.handleAction(481, null, null);
  }
}
