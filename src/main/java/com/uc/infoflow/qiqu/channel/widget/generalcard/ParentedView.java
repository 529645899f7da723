package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

/**
 * ParentedBaseView that reports its owning Settings2 as its parent view.
 */
final class ParentedView extends ParentedBaseView {
   final Settings2 owner;

   ParentedView(Settings2 settings, Context context) {
      super(context);
      this.owner = settings;
   }

   @Override
   protected final ViewParent getParentView() {
      return this.owner;
   }
}
