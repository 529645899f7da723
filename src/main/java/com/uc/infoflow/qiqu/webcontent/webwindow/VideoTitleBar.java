/*
 * A title bar for video pages with a round back button on the left, a round more button on the
 * right and a single-line title centred between them. initViews creates the three views and
 * layoutViews attaches them. onThemeChange sets their colours and icons, and clicks on the two
 * buttons go to the item click listener with fixed action codes.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class VideoTitleBar extends TitleBar
  implements View.OnClickListener
{
  /**
   * These match the ids given to the back and more buttons, which onClick switches on.
   */
  private final int backButtonId = 1001;
  private ImageView backButton;
  TextView titleText2;
  private Drawable buttonBackground;
  ImageView moreButton;
  private final int moreButtonId = 1002;
  int itemIndex = 0;

  VideoTitleBar(Context context, IUiObserver uiObserver)
  {
    super(context, uiObserver);
  }

  @Override
  protected final void initViews()
  {
    this.titleText2 = new TextView(getContext());
    // The dimension is converted to pixels and truncated, so 15.75 px becomes 15.
    int textSize = (int)getContext().getResources().getDimension(R.dimen.picture_viewer_text_size);
    // The unit is pixels, so the pixel value already taken from the dimension is
    // not scaled a second time.
    this.titleText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    this.titleText2.setSingleLine(true);
    this.titleText2.setEllipsize(TextUtils.TruncateAt.END);
    this.titleText2.setText(ResTools.getUCString(R.string.picview_recommend_title));
    // The corner radius is half the item width, so with a square item the background is a circle.
    this.buttonBackground = CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width) / 2, ResTools.getColor("constant_black75"));
    this.backButton = new ImageView(getContext());
    this.backButton.setId(1001);
    // The back and more buttons share this one drawable instance.
    this.backButton.setBackgroundDrawable(this.buttonBackground);
    this.backButton.setOnClickListener(this);
    this.moreButton = new ImageView(getContext());
    this.moreButton.setId(1002);
    this.moreButton.setBackgroundDrawable(this.buttonBackground);
    this.moreButton.setOnClickListener(this);
  }

  @Override
  protected final void layoutViews()
  {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width), ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_height));
    // Aligned to the parent's left edge and centred vertically; the more button below mirrors this
    // on the right edge.
    layoutParams.addRule(9);
    layoutParams.addRule(15);
    layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_left_margin);
    addView(this.backButton, layoutParams);
    layoutParams = new RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width), ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_height));
    layoutParams.addRule(11);
    layoutParams.addRule(15);
    layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_right_margin);
    addView(this.moreButton, layoutParams);
    // The title wraps its content and is centred in the bar; it is added last, so it draws above
    // the buttons where they overlap.
    layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.addRule(13);
    addView(this.titleText2, layoutParams);
  }

  @Override
  public final void setItemClickListener(OnItemClickListener onItemClickListener)
  {
    this.itemClickListener = onItemClickListener;
  }

  @Override
  public final void onThemeChange()
  {
    Theme theme = ThemeManager.getInstance().theme;
    this.titleText2.setTextColor(theme.getColor("constant_white"));
    // A new background is built so the constant_black75 colour is read again for the current
    // theme.
    this.buttonBackground = CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width) / 2, ResTools.getColor("constant_black75"));
    this.moreButton.setBackgroundDrawable(this.buttonBackground);
    this.backButton.setBackgroundDrawable(this.buttonBackground);
    this.moreButton.setImageDrawable(ResTools.getDrawable("infoflow_menu_more_press.png"));
    this.backButton.setImageDrawable(ResTools.getXxhdpiDrawable("infoflow_titlebar_back.png", "constant_white"));
  }

  @Override
  public final void onClick(View view)
  {
    // Without a listener, clicks are ignored; ids other than the two buttons do nothing.
    if (this.itemClickListener != null)
      switch (view.getId())
      {
      default:
        break;
      case 1001:
        // The back button sends 1000 with 100001, and the more button sends 1000 with 100002.
        this.itemClickListener.itemOnClick(1000, 100001, null);
        break;
      case 1002:
        this.itemClickListener.itemOnClick(1000, 100002, null);
      }
  }
}
