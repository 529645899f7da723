package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.base.FlaggedBaseView;

/**
 * FlaggedBaseView that reports its TextOwner as the parent view. The flag is passed straight to
 * the superclass.
 */
final class OwnedParentTextView extends FlaggedBaseView {
   final TextOwner owner;

   OwnedParentTextView(TextOwner textOwner, Context context, boolean flag) {
      super(context, flag);
      this.owner = textOwner;
   }

   @Override
   protected final ViewParent getParentView() {
      return this.owner;
   }
}
