/*
 * A header bar with a left-aligned title and a right-aligned add button, both centred vertically.
 * Colours and the button image follow the current theme through onThemeChange, which the
 * constructor also calls. The button's visibility can be switched from outside.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class SubscribeHeaderView extends RelativeLayout {
   private ImageView addButton;
   IUiObserver observer;
   private TextView titleView;

   public SubscribeHeaderView(Context context, IUiObserver observer) {
      super(context);
      this.observer = observer;
      this.titleView = new TextView(this.getContext());
      this.titleView.setText(ResTools.getUCString(R.string.wemedia_subscribe_list_title));
      // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is applied as raw pixels.
      this.titleView.setTextSize(0, ResTools.getDimenInt(R.dimen.wemedia_subscribe_list_title_text_size));
      // -2 is WRAP_CONTENT, and rules 9 and 15 are ALIGN_PARENT_LEFT and CENTER_VERTICAL.
      RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
      titleParams.addRule(9);
      titleParams.addRule(15);
      titleParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_left_margin);
      this.addView(this.titleView, titleParams);
      this.addButton = new ImageView(this.getContext());
      RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(-2, -2);
      // Rules 11 and 15 are ALIGN_PARENT_RIGHT and CENTER_VERTICAL, which pin the button to the
      // right edge.
      buttonParams.addRule(11);
      buttonParams.addRule(15);
      buttonParams.rightMargin = ResTools.getDimenInt(R.dimen.wemedia_subscribe_list_plus_right_margin);
      this.addView(this.addButton, buttonParams);
      this.addButton.setOnClickListener(new UpdateTipsClickListener(this));
      this.onThemeChange();
   }

   /**
    * In day mode the plain xxhdpi icon is used. In other modes the same icon is dyed with the
    * constant_white colour so it stays visible on the themed background.
    */
   public final void onThemeChange() {
      this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
      if(ResTools.isDayMode()) {
         this.addButton.setBackgroundDrawable(ResTools.getXxhdpiDrawable("wemedia_add_subscribe.png"));
      } else {
         this.addButton.setBackgroundDrawable(CustomizedUiUtils.getXxhdpiDyeDrawable("wemedia_add_subscribe.png", "constant_white"));
      }

      this.setBackgroundColor(ResTools.getColor("default_white"));
   }

   public final void setAddButtonVisible(boolean visible) {
      ImageView button = this.addButton;
      int visibility;
      if(visible) {
         // 0 is View.VISIBLE and 8 is View.GONE, so a hidden button also gives up its layout
         // space.
         visibility = 0;
      } else {
         visibility = 8;
      }

      button.setVisibility(visibility);
   }
}
