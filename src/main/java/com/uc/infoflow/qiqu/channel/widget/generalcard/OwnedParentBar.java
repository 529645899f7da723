package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;


/**
 * Card bar that reports its owner as the parent view.
 */
final class OwnedParentBar extends ImageCardBase {
   final ViewParent owner;

   OwnedParentBar(ViewParent barOwner, Context context) {
      super(context);
      this.owner = barOwner;
   }

   @Override
   protected final ViewParent getParentView() {
      return this.owner;
   }
}
