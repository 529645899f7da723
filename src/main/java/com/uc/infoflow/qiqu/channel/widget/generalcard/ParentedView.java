package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

/**
 * Text card content that reports its owning card as its parent view.
 */
final class ParentedView extends TextCardBase {
   final ViewParent owner;

   ParentedView(ViewParent settings, Context context) {
      super(context);
      this.owner = settings;
   }

   @Override
   protected final ViewParent getParentView() {
      return this.owner;
   }
}
