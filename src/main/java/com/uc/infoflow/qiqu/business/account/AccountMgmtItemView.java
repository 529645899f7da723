/*
 * Abstract base row for the account management list, built as a clickable RelativeLayout. A
 * vertically centred left column holds a label and a hidden error line, and an arrow image is
 * aligned to the right. Subclasses can place extra content with `createMiddleViewLayoutParams`,
 * which anchors it to the left of the arrow. Text sizes, colors and the background selector are
 * set only in `onThemeChange`, never in the constructor, so that method has to run before the row
 * shows its styling.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.annotation.IField;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public abstract class AccountMgmtItemView extends RelativeLayout
{
  private LinearLayout leftContainer;
  @IField("mLeftTextView")
  protected TextView leftTextView;
  /**
   * GONE until `setErrorTip` receives a non-empty string.
   */
  @IField("mErrorView")
  private TextView errorTextView;
  @IField("mRightDrawable")
  protected ImageView arrowView;

  public AccountMgmtItemView(Context context)
  {
    super(context);
    setClickable(true);

    this.leftContainer = new LinearLayout(getContext());
    // The ids 1, 2 and 3 give RelativeLayout rules something to reference. The arrow's id 3 is the
    // one `createMiddleViewLayoutParams` anchors to.
    this.leftContainer.setId(2);
    this.leftContainer.setOrientation(LinearLayout.VERTICAL);
    Theme themeExtension = ThemeManager.getInstance().theme;
    LayoutParams params = new LayoutParams(-2, -2);
    // Rule 9 aligns the column to the parent's left edge, and rule 15 centres it vertically.
    params.addRule(9);
    params.addRule(15);
    params.leftMargin = ((int)Theme.getDimen(R.dimen.account_mgmt_item_left_view_left_margin));
    addView(this.leftContainer, params);

    this.leftTextView = new TextView(getContext());
    this.leftTextView.setId(1);
    this.leftTextView.setSingleLine();
    // Long labels are cut in the middle with an ellipsis, so both the start and the end stay
    // visible.
    this.leftTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    this.leftTextView.setGravity(Gravity.CENTER_VERTICAL);
    this.leftContainer.addView(this.leftTextView, new LinearLayout.LayoutParams(-2, -2));

    this.errorTextView = new TextView(getContext());
    this.errorTextView.setSingleLine();
    this.errorTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    this.errorTextView.setGravity(Gravity.CENTER_VERTICAL);
    this.errorTextView.setVisibility(8);
    this.leftContainer.addView(this.errorTextView, new LinearLayout.LayoutParams(-2, -2));

    this.arrowView = new ImageView(getContext());
    this.arrowView.setId(3);
    ResTools.setImageViewDrawable(this.arrowView, ResTools.getDrawable("account_mgnt_next.png"));
    ImageView arrow = this.arrowView;
    params = new LayoutParams(-2, -2);
    // Rule 11 aligns the arrow to the parent's right edge, and rule 15 centres it vertically.
    params.addRule(11);
    params.addRule(15);
    params.rightMargin = ResTools.getDimenInt(R.dimen.account_mgmt_item_right_view_right_margin);
    addView(arrow, params);
  }

  protected RelativeLayout.LayoutParams createMiddleViewLayoutParams()
  {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
    // placed to the left of the arrow view (id 3)
    params.addRule(0, 3);
    params.addRule(15);
    params.rightMargin = ResTools.getDimenInt(R.dimen.account_mgmt_item_middle_view_right_margin);
    return params;
  }

  public void onThemeChange()
  {
    setBackgroundDrawable(ResTools.getDrawable("account_mgmt_item_bg_selector.xml"));
    this.leftTextView.setTextSize(0, ResTools.getDimen(R.dimen.account_mgmt_item_textsize));
    this.leftTextView.setTextColor(ResTools.getColor("default_grayblue"));
    this.errorTextView.setTextSize(0, ResTools.getDimen(R.dimen.account_mgmt_item_error_tips_textsize));
    this.errorTextView.setTextColor(ResTools.getColor("constant_red"));
  }

  /**
   * An empty tip hides the error line (GONE), so it takes no space. Any other text makes the line
   * visible and shows that text.
   */
  public final void setErrorTip(String tip)
  {
    if (StringUtils.isEmpty(tip))
    {
      this.errorTextView.setVisibility(8);
      return;
    }
    this.errorTextView.setVisibility(0);
    this.errorTextView.setText(tip);
  }

  /**
   * Empty text is ignored, so the label keeps whatever it showed before.
   */
  protected final void setLeftText(String text)
  {
    if (StringUtils.isNotEmpty(text))
      this.leftTextView.setText(text);
  }
}
