/*
 * A single horizontal row showing a title, an optional "followed" label and a delete icon, where
 * bind lets only one of the last two show.
 */
package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.auto.theme.ThemeImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

public final class AttentionItemView extends LinearLayout {
  View.OnClickListener clickListener;
  
  private TextView titleView;
  private TextView followedView;
  private ThemeImageView deleteButton;

  public AttentionItemView(Context context) {
    super(context);
    setOrientation(HORIZONTAL);
        
    setGravity(Gravity.CENTER_VERTICAL);
    
    titleView = new TextView(getContext());
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_common_textsize_12));
    titleView.setMaxLines(1);
    // Width 0 with weight 1 makes the title take all the space the label and delete icon leave, so
    // a long title is clipped to one line instead of pushing them out.
    addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    
    followedView = new TextView(getContext());
    followedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_item_attention_size));
    followedView.setMaxLines(1);
    addView(followedView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    
    // Creating the delete button here ensures the deleteButton field is set before bind uses it
    // without a null check.
    View deleteButton = getDeleteButton();
    int[] deleteSizes = InfoFlowUtils.getDeleteIconSizes();
    LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(deleteSizes[0], deleteSizes[1]);
    deleteParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_card_delete_button_left_margin);
    addView(deleteButton, deleteParams);
  }
  
  public final void onThemeChanged() {
    titleView.setTextColor(ResTools.getColor("default_gray50"));
    followedView.setTextColor(ResTools.getColor("default_gray50"));
    if (deleteButton != null) {
      deleteButton.setBackgroundDrawable(ResTools.getXxhdpiDrawable("infoflow_delete.png", "default_grayblue"));
    }
  }
  
  public final void bind(String title, boolean followed) {
    titleView.setText(title);
    followedView.setText(followed ? ResTools.getUCString(R.string.infoflow_wemida_followed) : "");
    followedView.setVisibility(followed ? View.VISIBLE : View.GONE);
    // A followed entry shows the label and hides the delete icon; an unfollowed one shows the
    // delete icon and hides the label, which is also cleared to an empty string.
    deleteButton.setVisibility(followed ? View.GONE : View.VISIBLE);
  }
  
  final View getDeleteButton() {
    // Builds the button only once, so later calls return the same instance already added to this
    // row.
    if (deleteButton == null) {
      deleteButton = new DeleteButton(this, getContext(), new DeleteDataSource(this));
      deleteButton.setThemeBackground(ResTools.getXxhdpiDrawable("infoflow_delete.png", "default_grayblue"));
      deleteButton.setAlpha(0.15f);
      deleteButton.setOnClickListener(new DeleteClickListener(this));
    }
    return deleteButton;
  }
}
