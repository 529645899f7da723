/*
 * Stacks a title bar, held in a FrameLayout, above a body text view; both use the card's side
 * padding.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;

public final class HumorousTitleLayout extends LinearLayout
{
  boolean hasTitle;
  FrameLayout bodyContainer;
  HumorousTitleBar titleView;
  InfoFlowTextView textView;

  public HumorousTitleLayout(Context context)
  {
    super(context);
    // Orientation 1 is vertical.
    setOrientation(1);
    this.bodyContainer = new FrameLayout(context);
    this.titleView = new HumorousTitleBar(context);
    int horizontalPadding = (int)ResTools.getDimen(R.dimen.infoflow_humorous_card_left_right_padding);
    int topPadding = (int)ResTools.getDimen(R.dimen.infoflow_humorous_card_top_padding);
    // The title gets the card's top padding. The text below has zero top padding, so it sits
    // directly under the title.
    this.titleView.setPadding(horizontalPadding, topPadding, horizontalPadding, (int)ResTools.getDimen(R.dimen.infoflow_item_humorous_titlebar_btm_padding));
    FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-1, -2);
    this.bodyContainer.addView(this.titleView, titleParams);
    LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(-1, -2);
    addView(this.bodyContainer, bodyParams);
    this.textView = new InfoFlowTextView(context);
    this.textView.setPadding(horizontalPadding, 0, horizontalPadding, (int)ResTools.getDimen(R.dimen.infoflow_item_humorous_titlebar_btm_padding));
    // Extra spacing is 0 px with a multiplier of 1.2, so each line is 20% taller than the font's
    // default spacing.
    this.textView.setLineSpacing(0.0F, 1.2F);
    // Text longer than nine lines is cut off and ends with an ellipsis.
    this.textView.setMaxLines(9);
    this.textView.setEllipsize(TextUtils.TruncateAt.END);
    addView(this.textView);
  }
}
