package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.base.BaseBar;

/**
 * BaseBar that reports its BarOwner as the parent view.
 */
final class OwnedParentBar extends BaseBar {
   final BarOwner owner;

   OwnedParentBar(BarOwner barOwner, Context context) {
      super(context);
      this.owner = barOwner;
   }

   @Override
   protected final ViewParent getParentView() {
      return this.owner;
   }
}
