package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.base.BaseCardLayout;

/**
 * Card layout that reports its TextOwner as the parent view. The flag is passed straight to
 * the superclass.
 */
final class OwnedParentTextView extends BaseCardLayout {
   final ViewParent owner;

   OwnedParentTextView(ViewParent textOwner, Context context, boolean flag) {
      super(context, flag);
      this.owner = textOwner;
   }

   @Override
   public final ViewParent getClickExpandContainer() {
      return this.owner;
   }
}
