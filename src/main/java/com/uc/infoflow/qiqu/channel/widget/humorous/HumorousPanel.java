/*
 * Bottom bar for a card: a horizontal row of support, unsupport and comment buttons, each an icon
 * plus a count, with a rotated "more" icon pinned to the right edge. The supported and unsupported
 * flags choose both the icon and the red or gray count color. onThemeChange reloads every drawable
 * from those flags, so a theme switch keeps the vote shown. Taps go to listener classes that hold
 * this panel: canSupport lets them refuse a second vote with a toast, and the comment button
 * reports through the shared IUiObserver.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.resources.StateListDrawableEx;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.base.PressStateDrawable;

public final class HumorousPanel extends FrameLayout
{
  ImageView moreButton;
  /**
   * Last value passed to setSupportCount, never negative.
   */
  int supportCount;
  int unsupportCount;
  /**
   * Whether the user has already voted up. canSupport and onThemeChange read it.
   */
  boolean supported;
  boolean unsupported;
  /**
   * Starts hidden (GONE); here it only receives its background drawable.
   */
  View commentArrow;

  private FrameLayout commentContainer;
  private ActionButton supportButton;
  private ActionButton unsupportButton;
  ActionButton commentButton;
  IUiObserver uiObserver;
  private LinearLayout bottomBarLayout;

  // Rounded gray background while pressed, transparent otherwise
  static StateListDrawableEx createPressedBackground()
  {
    // Android uses the first state set that matches, so the pressed entry must come before the
    // empty set, which matches every state.
    StateListDrawableEx background = new StateListDrawableEx();
    int radius = (int)ResTools.getDimen(R.dimen.infoflow_item_humorous_round_radius);
    background.addState(new int[] { android.R.attr.state_pressed }, CustomizedUiUtils.getRoundRectShapeDrawable(radius, ResTools.getColor("default_gray10")));
    // Color 0 is fully transparent, so an unpressed button shows no background.
    background.addState(new int[0], new ColorDrawable(0));
    return background;
  }

  // Returns true only if the user has not voted yet; otherwise shows a toast
  static boolean canSupport(HumorousPanel panel)
  {
    boolean allowed = false;
    // An up-vote is checked before a down-vote, so with both flags set only the "has supported"
    // toast shows.
    if (panel.supported)
    {
      String message = ResTools.getUCString(R.string.infoflow_item_has_supported);
      ToastManager.getInstance().showToast(message, 0);
    }
    else if (panel.unsupported)
    {
      String message = ResTools.getUCString(R.string.infoflow_item_has_not_supported);
      ToastManager.getInstance().showToast(message, 0);
    }
    else
    {
      allowed = true;
    }
    return allowed;
  }

  public HumorousPanel(Context context, IUiObserver observer)
  {
    super(context);
    this.uiObserver = observer;
    this.bottomBarLayout = new LinearLayout(context);
    // Orientation 0 is horizontal, and gravity 16 centers the children vertically.
    this.bottomBarLayout.setOrientation(0);
    this.bottomBarLayout.setGravity(16);
    // Gravity 19 is center-vertical plus left, so the row fills the panel and starts at its left
    // edge.
    addView(this.bottomBarLayout, new FrameLayout.LayoutParams(-1, -1, 19));
    this.supportButton = new ActionButton(context);
    if (this.supportButton != null)
      this.supportButton.setOnClickListener(new RetryClickListener2(this));
    // Each button is as wide as its content and one click-height tall.
    this.bottomBarLayout.addView(this.supportButton, new LinearLayout.LayoutParams(-2, (int)ResTools.getDimen(R.dimen.infoflow_item_humorous_btmbar_click_height)));
    int margin = (int)ResTools.getDimen(R.dimen.infoflow_item_humorous_btmbar_icon_text_margin);
    this.unsupportButton = new ActionButton(context);
    if (this.unsupportButton != null)
      this.unsupportButton.setOnClickListener(new RetryClickListener(this));
    LinearLayout.LayoutParams unsupportParams = new LinearLayout.LayoutParams(-2, (int)ResTools.getDimen(R.dimen.infoflow_item_humorous_btmbar_click_height));
    // Gaps between the buttons are three times the icon-to-text margin.
    unsupportParams.leftMargin = (margin * 3);
    this.bottomBarLayout.addView(this.unsupportButton, unsupportParams);
    this.commentButton = new ActionButton(context);
    if (this.commentButton != null)
      this.commentButton.setOnClickListener(new CommentClickListener(this, 115));
    this.commentContainer = new FrameLayout(context);
    // Inside the container the button is centered (gravity 17). The arrow is pinned to the bottom
    // (gravity 80) with its own left margin.
    this.commentContainer.addView(this.commentButton, new FrameLayout.LayoutParams(-2, (int)ResTools.getDimen(R.dimen.infoflow_item_humorous_btmbar_click_height), 17));
    this.commentArrow = new View(context);
    this.commentArrow.setVisibility(8);
    int arrowWidth = (int)ResTools.getDimen(R.dimen.infoflow_humorous_comment_arrow_width);
    int arrowHeight = (int)ResTools.getDimen(R.dimen.infoflow_humorous_comment_arrow_height);
    FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(arrowWidth, arrowHeight, 80);
    arrowParams.leftMargin = ((int)ResTools.getDimen(R.dimen.infoflow_humorous_comment_arrow_left_margin));
    this.commentContainer.addView(this.commentArrow, arrowParams);
    LinearLayout.LayoutParams commentParams = new LinearLayout.LayoutParams(-2, -1);
    commentParams.leftMargin = (margin * 3);
    this.bottomBarLayout.addView(this.commentContainer, commentParams);
    int moreSize = ResTools.dpToPxI(32.0F);
    this.moreButton = new ImageView(getContext());
    // The menu icon is turned a quarter turn. It is 32 dp square, sits 5 dp from the right edge
    // and is vertically centered (gravity 21).
    this.moreButton.setRotation(90.0F);
    FrameLayout.LayoutParams moreParams = new FrameLayout.LayoutParams(moreSize, moreSize);
    moreParams.gravity = 21;
    moreParams.rightMargin = ResTools.dpToPxI(5.0F);
    addView(this.moreButton, moreParams);
    // Called last, once every view exists, because onThemeChange dereferences all the buttons and
    // the arrow.
    onThemeChange();
  }

  public final void onThemeChange()
  {
    if (this.supported)
      this.supportButton.setImageDrawable(ResTools.getDrawableSmart("infoflow_humorous_supported.png"));
    else
      this.supportButton.setImageDrawable(ResTools.getDrawableSmart("infoflow_humorous_support.png"));
    if (this.unsupported)
      this.unsupportButton.setImageDrawable(ResTools.getDrawableSmart("infoflow_humorous_unsupported.png"));
    else
      this.unsupportButton.setImageDrawable(ResTools.getDrawableSmart("infoflow_humorous_unsupport.png"));
    this.commentButton.setImageDrawable(ResTools.getDrawableSmart("infoflow_humorous_comment.png"));
    Drawable arrowDrawable = CustomizedUiUtils.getDyeDrawable("infoflow_comment_arrow.png", "default_background_gray");
    this.commentArrow.setBackgroundDrawable(arrowDrawable);
    // Each button re-reads its own color key, so a highlighted count stays red across theme
    // changes.
    this.supportButton.onThemeChange();
    this.unsupportButton.onThemeChange();
    this.commentButton.onThemeChange();
    if (this.moreButton != null)
    {
      // Night mode wraps the icon in a PressStateDrawable at full alpha (255) and themes it. Day
      // mode tints the same icon with the gray-blue color.
      if (ResTools.isNightMode())
        this.moreButton.setImageDrawable(ResTools.getCurrentThemeModeDrawable(new PressStateDrawable(getResources(), ResTools.getDrawable("infoflow_menu_more_press.png"), 255)));
      else
        this.moreButton.setImageDrawable(CustomizedUiUtils.getDyeDrawable("infoflow_menu_more_press.png", "default_grayblue"));
    }
  }

  public final void setSupported(boolean voted)
  {
    // Stored first so that later onThemeChange and canSupport calls see the new vote.
    this.supported = voted;
    if (this.supported)
    {
      this.supportButton.setImageDrawable(ResTools.getDrawableSmart("infoflow_humorous_supported.png"));
      this.supportButton.setHighlighted(true);
      return;
    }
    this.supportButton.setImageDrawable(ResTools.getDrawableSmart("infoflow_humorous_support.png"));
    this.supportButton.setHighlighted(false);
  }

  public final void setUnsupported(boolean voted)
  {
    this.unsupported = voted;
    if (this.unsupported)
    {
      this.unsupportButton.setImageDrawable(ResTools.getDrawable("infoflow_humorous_unsupported.png"));
      this.unsupportButton.setHighlighted(true);
      return;
    }
    this.unsupportButton.setImageDrawable(ResTools.getDrawable("infoflow_humorous_unsupport.png"));
    this.unsupportButton.setHighlighted(false);
  }

  public final void setSupportCount(int count)
  {
    // Negative counts are clamped, so -3 is stored and shown as 0.
    if (count < 0)
      count = 0;
    this.supportCount = count;
    this.supportButton.setCount(count);
  }

  public final void setUnsupportCount(int count)
  {
    if (count < 0)
      count = 0;
    this.unsupportCount = count;
    this.unsupportButton.setCount(count);
  }

  public final void setMoreVisible(boolean visible)
  {
    // Hiding uses INVISIBLE (4), not GONE, so the button keeps its space in the layout.
    this.moreButton.setVisibility(visible ? 0 : 4);
  }

  /**
   * Icon and count side by side. The count color key is stored in textColorKey so that
   * setHighlighted and onThemeChange apply the same color.
   */
  final class ActionButton extends LinearLayout
  {
    private ImageView icon;
    private TextView countText;
    private String textColorKey = "default_gray50";

    public ActionButton(Context context)
    {
      super(context);
      setOrientation(0);
      setGravity(16);
      this.icon = new ImageView(context);
      // The count column has a fixed width, so its size does not change with the number of digits.
      LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams((int)ResTools.getDimen(R.dimen.infoflow_item_humorous_btmbar_text_width), -2);
      countParams.leftMargin = ((int)ResTools.getDimen(R.dimen.infoflow_item_humorous_btmbar_icon_text_margin));
      this.countText = new TextView(context);
      // Unit 0 is pixels, matching the pixel dimension read from resources.
      this.countText.setTextSize(0, (int)ResTools.getDimen(R.dimen.infoflow_item_humorous_btmbar_text_size));
      addView(this.icon);
      addView(this.countText, countParams);
      onThemeChange();
    }

    public final void onThemeChange()
    {
      this.countText.setTextColor(ResTools.getColor(this.textColorKey));
      // Builds a new pressed-state background on every call instead of sharing one drawable
      // between buttons.
      setBackgroundDrawable(HumorousPanel.createPressedBackground());
    }

    public final void setImageDrawable(Drawable drawable)
    {
      this.icon.setImageDrawable(drawable);
    }

    public final void setHighlighted(boolean highlighted)
    {
      if (highlighted)
        this.textColorKey = "constant_red";
      else
        this.textColorKey = "default_gray50";
      this.countText.setTextColor(ResTools.getColor(this.textColorKey));
    }

    public final void setCount(int count)
    {
      // Shows the plain decimal number with no abbreviation.
      this.countText.setText(String.valueOf(count));
    }
  }
}
