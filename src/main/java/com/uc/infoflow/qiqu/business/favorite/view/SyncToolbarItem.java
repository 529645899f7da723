/*
 * Toolbar item that replaces the base icon with a circle-backed image and adds two left-aligned
 * text lines for sync status. create sizes the icon and hands its layout params to the
 * constructor, which builds every child view; until showSyncTime runs, the two status lines have
 * no text and only the centered label shows. showSyncTime switches to the status layout: it hides
 * the label and shows the refresh icon, a "sync to" line with the account name, and the time.
 * onThemeChange recolors the circle and both status lines.
 */
package com.uc.infoflow.qiqu.business.favorite.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.toolbar.ToolBarItem;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SyncToolbarItem
  extends ToolBarItem
{
  private final int iconViewId = 150536194;
  Animation mAnimation = null;
  CircleImageView2 iconView2 = null;
  private final int syncTextViewId = 150536195;
  TextView syncTextView = null;
  TextView timeView = null;
  
  private SyncToolbarItem(Context context, int itemId, String iconName, String title, int gravity, RelativeLayout.LayoutParams iconParams)
  {
    super(context, 1, iconName, title, 17, iconParams);
    // The base icon view is removed and iconView2 takes its place with the same params from
    // create, so rules that anchor on the icon use iconView2's id.
    removeView(this.iconView);
    // 51 is Gravity.TOP | Gravity.LEFT, so children without their own rules start at the top-left.
    setGravity(51);
    this.iconView2 = new CircleImageView2(context);
    this.iconView2.setId(150536194);
    addView(this.iconView2, iconParams);
    this.textView.setText(ResTools.getUCString(R.string.cloud_sync_tab_sync));
    this.textView.setTextSize(0, ResTools.getDimenInt(R.dimen.toolbar_item_textsize));
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; rule 13 is CENTER_IN_PARENT, so the label fills
    // the row width and is centered.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
    layoutParams.addRule(13);
    this.textView.setLayoutParams(layoutParams);
    this.syncTextView = new TextView(context);
    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension value is used as raw pixels.
    this.syncTextView.setTextSize(0, ResTools.getDimenInt(R.dimen.commen_textsize_12dp));
    this.syncTextView.setGravity(3);
    this.syncTextView.setIncludeFontPadding(false);
    this.syncTextView.setSingleLine(true);
    this.syncTextView.setId(150536195);
    // With single-line mode, a long account name is cut with an ellipsis at the end instead of
    // wrapping.
    this.syncTextView.setEllipsize(TextUtils.TruncateAt.END);
    layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.topMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_10);
    // Rule 1 is RIGHT_OF, which places the sync line just after the icon.
    layoutParams.addRule(1, this.iconView2.getId());
    addView(this.syncTextView, layoutParams);
    this.timeView = new TextView(context);
    this.timeView.setTextSize(0, ResTools.getDimenInt(R.dimen.infoflow_common_dimen_10));
    this.timeView.setGravity(3);
    this.timeView.setIncludeFontPadding(false);
    layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.topMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_3);
    // This literal is the id given to iconView2 above. Rule 3 (BELOW) puts the time under the sync
    // line, and both stay to the right of the icon.
    layoutParams.addRule(1, 150536194);
    layoutParams.addRule(3, this.syncTextView.getId());
    addView(this.timeView, layoutParams);
  }
  
  public static SyncToolbarItem create(Context context, String title)
  {
    int size = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_18);
    // keep the icon size even
    size -= size % 2;
    // For example, a 19 px dimension becomes 18. CircleImageView2 then draws a radius of 9
    // centered at (9, 9), with no half-pixel offset.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
    layoutParams.addRule(15);
    // Rule 15 is CENTER_VERTICAL. The margins set the gap before the icon and the gap between the
    // icon and the status lines.
    layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_10);
    layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_4);
    return new SyncToolbarItem(context, 1, "iconRefresh_wt.png", title, 17, layoutParams);
  }
  
  static String getAccountName()
  {
    // Falls back from nickname to accountName when the nickname is empty. Returns "" when there is
    // no account.
    AccountInfo account = AccountManager2.getInstance().getAccount(false);
    String name = "";
    if (account != null)
    {
      name = account.nickname;
      if (StringUtils.isEmpty(account.nickname)) {
        name = account.accountName;
      }
    }
    return name;
  }
  
  public final void showSyncTime(long syncTime)
  {
    this.textView.setVisibility(View.GONE);
    this.iconView2.setImageDrawable(ResTools.getDrawable("iconRefresh_wt.png"));
    this.iconView2.setVisibility(View.VISIBLE);
    // Clearing the animation stops any running spin so the refresh icon rests still next to the
    // finished time.
    this.iconView2.clearAnimation();
    this.syncTextView.setText(ResTools.getUCString(R.string.cloud_sync_tab_syncto) + " " + getAccountName());
    this.syncTextView.setVisibility(View.VISIBLE);
    // The pattern gives two-digit month, day, hour (24-hour) and minute. It uses the device's
    // default time zone, and the US locale keeps the digits ASCII.
    this.timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(syncTime)));
    this.timeView.setVisibility(View.VISIBLE);
  }
  
  @Override
  public final void onThemeChange()
  {
    super.onThemeChange();
    CircleImageView2 icon = this.iconView2;
    int color = ResTools.getColor("default_gray25");
    // The circle fill is overwritten here, so the initial red from CircleImageView2 only shows
    // before the first theme change.
    icon.mPaint.setColor(color);
    ColorStateList colorStateList = ResTools.getColorStateList(this.textColorSelector);
    // Uses the base item's text color selector when it resolves. Otherwise it falls back to the
    // single default_dark color.
    if (colorStateList != null) {
      this.syncTextView.setTextColor(colorStateList);
    } else {
      this.syncTextView.setTextColor(ResTools.getColor("default_dark"));
    }
    this.timeView.setTextColor(ResTools.getColor("default_gray25"));
  }
  
  static final class CircleImageView2
    extends ImageView
  {
    Paint mPaint = new Paint();
    
    public CircleImageView2(Context context)
    {
      super(context);
      // -65536 is opaque red (0xFFFF0000); anti-aliasing smooths the circle's edge.
      this.mPaint.setColor(-65536);
      this.mPaint.setAntiAlias(true);
    }
    
    @Override
    protected final void onDraw(Canvas canvas)
    {
      // The radius is half the smaller side, so the circle fits non-square views, and the image is
      // then drawn over the filled circle.
      int radius = getWidth() < getHeight() ? getWidth() / 2 : getHeight() / 2;
      canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, this.mPaint);
      super.onDraw(canvas);
    }
  }
}
