/*
 * Gives an InfoflowCardDeleteButton its owning SubChannelCard as the parent returned from
 * getClickExpandContainor.
 */
package com.uc.infoflow.qiqu.channel.widget.subchannel;

import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.generalcard.InfoflowCardDeleteButton;

final class DeleteButtonDataSource implements InfoflowCardDeleteButton.IDataSource {
  final SubChannelCard card;

  DeleteButtonDataSource(SubChannelCard card) {
    this.card = card;
  }

  public final ViewParent getClickExpandContainor() {
    return card;
  }
}
