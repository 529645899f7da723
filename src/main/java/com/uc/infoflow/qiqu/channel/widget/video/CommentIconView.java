/*
 * A comment icon that can show a yellow count next to it. The constructor loads white icons
 * through applyTheme and then calls refreshViews. refreshViews rebuilds the children. It always
 * re-adds the centered icon. For a count that is non-empty and not "0", it also adds formatted
 * count text and swaps the icon for its with-count drawable. setCommentCount stores a new count
 * and triggers that rebuild.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.PressStateDrawable;

public final class CommentIconView extends RelativeLayout
{
  private int alpha;
  private TextView countText;
  private String commentCount;
  public Drawable commentIcon;
  public Drawable commentIconWithCount;
  protected ImageView icon;
  /**
   * Set to 1 when only the plain icon is shown and to 2 when the count text is shown.
   */
  private int state;

  public CommentIconView(Context context)
  {
    super(context);
    // Must run before refreshViews, which wraps commentIcon and commentIconWithCount in
    // PressStateDrawables; both are null until applyTheme loads them.
    applyTheme(true);
    this.icon = new ImageView(getContext());
    this.icon.setId(1001);
    this.countText = new TextView(getContext());
    this.alpha = 255;
    refreshViews();
  }

  private void refreshViews()
  {
    // Children are removed first so that repeated refreshes never stack duplicate icon or count
    // views.
    removeAllViewsInLayout();
    RelativeLayout.LayoutParams params;
    if (this.icon != null)
    {
      this.icon.setImageDrawable(ResTools.getCurrentThemeModeDrawable(new PressStateDrawable(getResources(), this.commentIcon, this.alpha)));
      this.state = 1;
      params = new RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_icon_width), ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_icon_height));
      // Rule 13 is RelativeLayout.CENTER_IN_PARENT.
      params.addRule(13);
      super.addView(this.icon, params);
    }
    if ((!StringUtils.isEmpty(this.commentCount)) && (!"0".equals(this.commentCount)) && (this.countText != null))
    {
      this.countText.setTextSize(0, ResTools.getDimenInt(R.dimen.infoflow_toolbar_item_comment_num_s));
      this.countText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));
      // Pad single digits; show large counts in thousands.
      if (Integer.valueOf(this.commentCount).intValue() < 10)
        this.commentCount = (" " + this.commentCount);
      else if (Integer.valueOf(this.commentCount).intValue() >= 10000)
        this.commentCount = (Integer.valueOf(this.commentCount).intValue() / 1000 + "K");
      // The formatted string overwrites commentCount itself. For example, "7" becomes " 7" and
      // "12345" becomes 12345/1000 = "12K", while 10 to 9999 stay unchanged.
      this.countText.setText(this.commentCount);
      this.countText.setTextColor(ResTools.getColor("constant_yellow"));
      this.countText.setAlpha(1.0F);
      // Replaces the plain drawable set above, so the icon changes whenever a count is shown.
      this.icon.setImageDrawable(ResTools.getCurrentThemeModeDrawable(new PressStateDrawable(getResources(), this.commentIconWithCount, this.alpha)));
      this.state = 2;
      params = new RelativeLayout.LayoutParams(-2, -2);
      params.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_item_video_comment_num_left_margin);
      super.addView(this.countText, params);
    }
  }

  public final void applyTheme(boolean whiteIcon)
  {
    if (whiteIcon)
    {
      this.commentIcon = ResTools.getXxhdpiDrawable("infoflow_toolbar_comment.png", "constant_white");
      this.commentIconWithCount = ResTools.getXxhdpiDrawable("infoflow_toolbar_comment_1.png", "constant_white");
    }
    else
    {
      this.commentIcon = ResTools.getXxhdpiDrawable("infoflow_toolbar_comment.png", "default_grayblue");
      this.commentIconWithCount = ResTools.getXxhdpiDrawable("infoflow_toolbar_comment_1.png", "default_grayblue");
    }
  }

  public final void setCommentCount(String count)
  {
    // Empty input is ignored and leaves the previous count and views in place; "0" is stored, but
    // the refresh then shows only the icon.
    if (!StringUtils.isEmpty(count))
    {
      this.commentCount = count;
      refreshViews();
    }
  }
}
