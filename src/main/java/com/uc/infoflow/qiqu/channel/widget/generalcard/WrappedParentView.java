package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

/**
 * Image-and-text content whose parent view is reported as the owning ArticleCard, not as the real view
 * parent.
 */
final class WrappedParentView extends ImageAndTextCard {
   final ArticleCard owner;


   WrappedParentView(ArticleCard articleCard, Context context, boolean flag) {
      super(context, flag);
      this.owner = articleCard;
   }

   @Override
   protected final ViewParent getCardParent() {
      return this.owner;
   }
}
