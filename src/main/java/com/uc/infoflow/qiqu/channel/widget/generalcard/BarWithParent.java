/*
 * Title-and-bottom bar for an ImageAndTextLayout that reports the layout's card parent as its
 * container parent.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.base.TitleAndBottomBar;

final class BarWithParent extends TitleAndBottomBar {
   final ImageAndTextLayout owner;


   BarWithParent(ImageAndTextLayout layout, Context context) {
      super(context,1);
      this.owner = layout;
   }

   @Override
   public final ViewParent getContainerParent() {
      return this.owner.getCardParent();
   }
}
