package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;

/**
 * Vertical stack of a title bar, held in a frame container, above the body text. Both use the
 * card's left and right padding so their edges line up.
 */
public final class HumorousTitleLayout extends LinearLayout
{
  boolean hasTitle;
  FrameLayout bodyContainer;
  HumorousTitleBar titleView;
  InfoFlowTextView textView;

  public HumorousTitleLayout(Context paramContext)
  {
    super(paramContext);
    setOrientation(1);
    this.bodyContainer = new FrameLayout(paramContext);
    this.titleView = new HumorousTitleBar(paramContext);
    int i = (int)ResTools.getDimen(R.dimen.infoflow_humorous_card_left_right_padding);
    int j = (int)ResTools.getDimen(R.dimen.infoflow_humorous_card_top_padding);
    this.titleView.setPadding(i, j, i, (int)ResTools.getDimen(R.dimen.infoflow_item_humorous_titlebar_btm_padding));
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -2);
    this.bodyContainer.addView(this.titleView, localLayoutParams);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, -2);
    addView(this.bodyContainer, localLayoutParams2);
    this.textView = new InfoFlowTextView(paramContext);
    this.textView.setPadding(i, 0, i, (int)ResTools.getDimen(R.dimen.infoflow_item_humorous_titlebar_btm_padding));
    // Body text uses 1.2x line spacing and is capped at 9 lines, with an ellipsis at the end.
    this.textView.setLineSpacing(0.0F, 1.2F);
    this.textView.setMaxLines(9);
    this.textView.setEllipsize(TextUtils.TruncateAt.END);
    addView(this.textView);
  }
}
