/*
 * Chat row layout for unflagged messages of a supported type. The avatar sits against the right
 * edge, the text bubble to its left, and a 24 dp status slot beside them. The slot shows a
 * spinning icon while sending or a clickable failure icon. updateStatus rebuilds the slot from
 * msg.status and runs at construction and on every updateMessage, so a recycled row always shows
 * the status of its current message. Theme changes re-skin the bubble and the sending icon.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import android.content.Context;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.PrivateMessage;

public class SentMessageView extends MessageItemView implements INotify {
   private AnimationSet loadingAnimation;
   private ImageView failedIcon;
   private ImageView sendingIcon;
   /**
    * Field initialisers run after the superclass constructor returns, so getContext is usable
    * here.
    */
   private RelativeLayout statusContainer = new RelativeLayout(this.getContext());

   public SentMessageView(Context context, IUiObserver observer, PrivateMessage msg) {
      super(context, observer, msg);
      this.statusContainer.setId(4);
      this.failedIcon = new ImageView(this.getContext());
      this.failedIcon.setImageDrawable(ResTools.getDrawable("icon_false.png"));
      RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(-2, -2);
      // Rule 13 is CENTER_IN_PARENT, centring the icon in the status slot.
      lparams.addRule(13);
      this.failedIcon.setLayoutParams(lparams);
      this.loadingAnimation = new AnimationSet(true);
      this.loadingAnimation.setInterpolator(new DecelerateInterpolator());
      this.loadingAnimation.setFillAfter(true);
      this.loadingAnimation.setFillEnabled(true);
      // Type 1 is RELATIVE_TO_SELF, so the icon turns about its own centre, and -1 repeats until
      // clearAnimation.
      RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
      rotate.setDuration(1000L);
      rotate.setRepeatCount(-1);
      rotate.setFillAfter(true);
      this.loadingAnimation.addAnimation(rotate);
      super.isRead = msg.isFlagged();
      int size = (int)Utilities.convertDipToPixels(this.getContext(), 40.0F);
      RelativeLayout.LayoutParams lparams1 = new RelativeLayout.LayoutParams(size, size);
      // Rule 11 is ALIGN_PARENT_RIGHT, mirroring the left-side layout.
      lparams1.addRule(11);
      lparams1.rightMargin = (int)Utilities.convertDipToPixels(this.getContext(), 8.0F);
      super.avatarContainer.addView(super.avatarView, lparams1);
      super.contentFrame.addView(super.contentView, -2, -2);
      RelativeLayout.LayoutParams idParams = new RelativeLayout.LayoutParams(-2, -2);
      // Rule 0 is LEFT_OF: the bubble sits 5 dp to the left of the sibling whose id is 1.
      idParams.addRule(0, 1);
      idParams.rightMargin = (int)Utilities.convertDipToPixels(this.getContext(), 5.0F);
      super.avatarContainer.addView(super.contentFrame, idParams);
      RelativeLayout.LayoutParams lparamsa = new RelativeLayout.LayoutParams((int)Utilities.convertDipToPixels(this.getContext(), 24.0F), (int)Utilities.convertDipToPixels(this.getContext(), 24.0F));
      // Rule 15 centres the slot vertically, and LEFT_OF id 3 puts it beside that sibling with a
      // 12 dp gap.
      lparamsa.addRule(15);
      lparamsa.addRule(0, 3);
      lparamsa.rightMargin = (int)Utilities.convertDipToPixels(this.getContext(), 12.0F);
      super.avatarContainer.addView(this.statusContainer, lparamsa);
      LinearLayout.LayoutParams avatarlpads = new LinearLayout.LayoutParams(-2, -2);
      avatarlpads.leftMargin = (int)Utilities.convertDipToPixels(this.getContext(), 17.0F);
      this.addView(super.avatarContainer, avatarlpads);
      // Shows the initial status before the first bind.
      this.updateStatus(msg);
      NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
      this.onThemeChange();
   }

   public final void updateStatus(PrivateMessage msg) {
      if(this.sendingIcon != null) {
         // Stops any spin left from the previous status before the slot is emptied.
         this.sendingIcon.clearAnimation();
      }

      this.statusContainer.removeAllViews();
      // Status 0 leaves the slot empty and drops the spinner so that it is rebuilt on demand; 1
      // shows the spinner; 2 shows the failure icon; other values leave the slot empty.
      switch(msg.status) {
      case 0:
         this.sendingIcon = null;
         break;
      case 1:
         this.getSendingIcon().startAnimation(this.loadingAnimation);
         this.statusContainer.addView(this.getSendingIcon());
         break;
      case 2:
         this.statusContainer.addView(this.failedIcon);
         // A new listener on each call ties the click to the message now shown, which matters for
         // recycled rows.
         this.failedIcon.setOnClickListener(new MessageClickListener(this, msg));
      }

   }

   private ImageView getSendingIcon() {
      // Built lazily at 18 dp and centred, then reused until status 0 clears it.
      if(this.sendingIcon == null) {
         this.sendingIcon = new ImageView(this.getContext());
         this.sendingIcon.setImageDrawable(ResTools.getDrawable("chat_sending_status_icon.png"));
         RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams((int)Utilities.convertDipToPixels(this.getContext(), 18.0F), (int)Utilities.convertDipToPixels(this.getContext(), 18.0F));
         lparams.addRule(13);
         this.sendingIcon.setLayoutParams(lparams);
      }

      return this.sendingIcon;
   }

   @Override
   public void updateMessage(PrivateMessage msg, boolean showTime, String selfAvatar, String otherAvatar) {
      super.updateMessage(msg, showTime, selfAvatar, otherAvatar);
      // Recycled rows get their status refreshed along with text and avatar.
      this.updateStatus(msg);
   }

   @Override
   public void onThemeChange() {
      super.onThemeChange();
      super.contentView.setBackgroundDrawable(ResTools.getDrawableSmart("chat_bubble_to.9.png"));
      super.contentView.setPadding((int)Utilities.convertDipToPixels(this.getContext(), 12.0F), (int)Utilities.convertDipToPixels(this.getContext(), 8.0F), (int)Utilities.convertDipToPixels(this.getContext(), 17.0F), (int)Utilities.convertDipToPixels(this.getContext(), 8.0F));
      super.contentView.setTextColor(ResTools.getColor("constant_white"));
      // Caps the bubble at screen width minus 100 dp; on a 1080 px screen at density 3 that is
      // 1080 - 300 = 780 px.
      super.contentView.setMaxWidth(HardwareUtil.screenWidth - (int)Utilities.convertDipToPixels(this.getContext(), 100.0F));
      // getSendingIcon rebuilds the icon if status 0 had cleared it, so the icon exists after
      // every theme change.
      this.getSendingIcon().setImageDrawable(ResTools.getDrawable("chat_sending_status_icon.png"));
   }

   @Override
   public void notify(NotificationEvent sender) {
      if(sender.id == NotificationIds.THEME_CHANGED) {
         this.onThemeChange();
      }

   }
}
