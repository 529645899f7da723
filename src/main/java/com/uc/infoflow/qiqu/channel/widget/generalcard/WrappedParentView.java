package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

/**
 * ModuleWiring whose parent view is reported as the owning ArticleCard, not as the real view
 * parent.
 */
final class WrappedParentView extends ModuleWiring {
   final ArticleCard owner;


   WrappedParentView(ArticleCard articleCard, Context context, boolean flag) {
      super(context, flag);
      this.owner = articleCard;
   }

   @Override
   protected final ViewParent getParentView() {
      return this.owner;
   }
}
