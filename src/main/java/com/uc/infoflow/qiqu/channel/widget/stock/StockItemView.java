/*
 * Displays one stock quote as a vertical stack: the name, an auto-sized index, a row with the
 * change and change percent, and a bottom divider line. StockItemList writes straight into the
 * package-visible text views and sets rising, then calls onThemeChange, which colors every part
 * red when rising and green otherwise. The constructor builds the views and then calls
 * onThemeChange itself, so a new item starts in the not-rising colors.
 */
package com.uc.infoflow.qiqu.channel.widget.stock;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.AutoSizeTextView;

public final class StockItemView extends LinearLayout {
   TextView changeView;
   private LinearLayout changeRow;
   private View dividerView;
   AutoSizeTextView indexView;
   TextView nameView;
   TextView percentView;
   /**
    * Defaults to false, so a fresh item stays green until a bind sees a change value starting with
    * "+".
    */
   boolean rising;

   public StockItemView(Context context) {
      super(context);
      this.setOrientation(1);
      this.nameView = new TextView(this.getContext());
      this.nameView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_stock_name_size));
      this.nameView.setSingleLine();
      this.nameView.setEllipsize(TextUtils.TruncateAt.END);
      LayoutParams nameParams = new LayoutParams(-2, -2);
      nameParams.bottomMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_stock_name_bottom_margin);
      this.addView(this.nameView, nameParams);
      this.indexView = new AutoSizeTextView(this.getContext());
      this.indexView.setBaseTextSize(ResTools.getDimen(R.dimen.infoflow_item_stock_index_size), true);
      this.indexView.setSingleLine();
      this.indexView.setEllipsize(TextUtils.TruncateAt.END);
      LayoutParams indexParams = new LayoutParams(-2, -2);
      indexParams.bottomMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_stock_index_bottom_margin);
      this.addView(this.indexView, indexParams);
      this.changeRow = new LinearLayout(this.getContext());
      this.changeRow.setOrientation(0);
      LayoutParams rowParams = new LayoutParams(-1, -2);
      rowParams.bottomMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_stock_change_bottom_margin);
      this.addView(this.changeRow, rowParams);
      this.changeView = new TextView(this.getContext());
      this.changeView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_stock_change_size));
      this.changeView.setSingleLine();
      this.changeView.setEllipsize(TextUtils.TruncateAt.END);
      LinearLayout.LayoutParams changeParams = new LinearLayout.LayoutParams(-2, -2);
      changeParams.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_stock_change_right_margin);
      this.changeRow.addView(this.changeView, changeParams);
      this.percentView = new TextView(this.getContext());
      this.percentView.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_stock_change_size));
      this.percentView.setSingleLine();
      this.percentView.setEllipsize(TextUtils.TruncateAt.END);
      LinearLayout.LayoutParams percentParams = new LinearLayout.LayoutParams(-2, -2);
      this.changeRow.addView(this.percentView, percentParams);
      this.dividerView = new View(this.getContext());
      // The divider spans the full width, its height comes from the divider dimension, and
      // onThemeChange gives it the unmasked quote color.
      this.addView(this.dividerView, -1, (int) ResTools.getDimen(R.dimen.infoflow_item_stock_bottom_divider_height));
      // Must run after every view above exists, since onThemeChange colors all of them.
      this.onThemeChange();
   }

   public final void onThemeChange() {
      String colorName;
      if (this.rising) {
         colorName = "constant_red";
      } else {
         colorName = "constant_green";
      }

      int color = ResTools.getColor(colorName);
      // The mask leaves the low three bytes, the RGB part, unchanged and clears only bits of the
      // alpha byte, so the name, change and percent keep the index's hue while the index and
      // divider use the full color.
      this.nameView.setTextColor(color & 0xe7ffffff);
      this.indexView.setTextColor(color);
      this.changeView.setTextColor(color & 0xe7ffffff);
      this.percentView.setTextColor(color & 0xe7ffffff);
      this.dividerView.setBackgroundColor(color);
      // The pressed-state background and paddings do not depend on rising, but every call
      // reapplies them, so toggling rising also resets them.
      this.setBackgroundDrawable(CustomizedUiUtils.getPressStateListDrawable(0, ResTools.getColor("default_gray10")));
      int topPadding = (int) ResTools.getDimen(R.dimen.infoflow_item_top_bottom_padding);
      int bottomPadding = (int) ResTools.getDimen(R.dimen.infoflow_item_stock_info_bottom_margin);
      int horizontalPadding = (int) ResTools.getDimen(R.dimen.infoflow_item_stock_padding);
      this.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
   }
}
