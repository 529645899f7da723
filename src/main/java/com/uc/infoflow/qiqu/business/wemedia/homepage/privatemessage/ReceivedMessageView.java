/*
 * Chat row layout used for flagged messages of a supported type. It puts a 40 dp avatar against
 * the left edge of avatarContainer, the text bubble to its right, and a 47 dp right margin on the
 * row. It follows THEME_CHANGED to reload a translucent bubble and gray-blue text.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.PrivateMessage;

public class ReceivedMessageView extends MessageItemView implements INotify {
   public ReceivedMessageView(Context context, IUiObserver observer, PrivateMessage msg) {
      super(context, observer, msg);
      super.isRead = msg.isFlagged();
      int size = (int)Utilities.convertDipToPixels(this.getContext(), 40.0F);
      RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(size, size);
      // Rule 9 is ALIGN_PARENT_LEFT, with an 8 dp gap from the edge.
      lparams.addRule(9);
      lparams.leftMargin = (int)Utilities.convertDipToPixels(this.getContext(), 8.0F);
      super.avatarContainer.addView(super.avatarView, lparams);
      super.contentFrame.addView(super.contentView, -2, -2);
      RelativeLayout.LayoutParams cvParams = new RelativeLayout.LayoutParams(-2, -2);
      // Rule 1 is RIGHT_OF: the bubble sits 6 dp to the right of the sibling whose id is 1.
      cvParams.addRule(1, 1);
      cvParams.leftMargin = (int)Utilities.convertDipToPixels(this.getContext(), 6.0F);
      super.avatarContainer.addView(super.contentFrame, cvParams);
      LinearLayout.LayoutParams avatarlpads = new LinearLayout.LayoutParams(-2, -2);
      // The 47 dp right margin keeps long bubbles away from the opposite edge.
      avatarlpads.rightMargin = (int)Utilities.convertDipToPixels(this.getContext(), 47.0F);
      this.addView(super.avatarContainer, avatarlpads);
      NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
      // Called after all children are added, because it styles contentView.
      this.onThemeChange();
   }

   @Override
   public void onThemeChange() {
      super.onThemeChange();
      Drawable bubble = ResTools.getDrawable("chat_bubble_from.9.png");
      // Alpha 51 of 255 gives the bubble about 20% opacity.
      bubble.setAlpha(51);
      super.contentView.setBackgroundDrawable(bubble);
      // Padding is left 17, top 8, right 12 and bottom 8 dp, so the wider side faces the avatar.
      super.contentView.setPadding((int)Utilities.convertDipToPixels(this.getContext(), 17.0F), (int)Utilities.convertDipToPixels(this.getContext(), 8.0F), (int)Utilities.convertDipToPixels(this.getContext(), 12.0F), (int)Utilities.convertDipToPixels(this.getContext(), 8.0F));
      super.contentView.setTextColor(ResTools.getColor("default_grayblue"));
   }

   @Override
   public void notify(NotificationEvent sender) {
      if(sender.id == NotificationIds.THEME_CHANGED) {
         this.onThemeChange();
      }

   }
}
