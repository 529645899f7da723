/*
 * Lays out one album row: an 80 dp cover on the left, then a column of title, subtitle and
 * duration, with an unread badge at the right edge. The views are filled from outside:
 * YoushengAlbumCard.bind writes the text fields and cover directly, onThemeChanged applies
 * colours, and setBadgeCount updates the badge. Actions from the cover's play indicator go to the
 * observer passed to setUiObserver.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.album;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AlbumBean;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;

public final class YoushengAlbumItemView extends FrameLayout
{
  /**
   * Must be set for setBadgeCount to do anything; it also supplies the subtitle text there.
   */
  public AlbumBean album;
  private TextView badgeView;
  public YoushengCoverView coverView;
  TextView subtitleView;
  public TextView durationView;
  public InfoFlowTextView titleView;

  public YoushengAlbumItemView(Context context)
  {
    super(context);
    int coverSize = ResTools.dpToPxI(80.0F);
    int margin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
    ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
    // Horizontal padding is the full margin, and vertical padding is half of it.
    setPadding(margin, margin / 2, margin, margin / 2);
    this.coverView = new YoushengCoverView(getContext());
    FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(coverSize, coverSize);
    coverParams.gravity = 3;
    addView(this.coverView, coverParams);
    LinearLayout rowLayout = new LinearLayout(getContext());
    rowLayout.setOrientation(0);
    FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(-1, -2);
    rowParams.gravity = 16;
    rowLayout.setPadding(margin, 0, 0, 0);
    // The row starts after the cover, and its left padding adds one more margin as the gap between
    // cover and text.
    rowParams.leftMargin = coverSize;
    addView(rowLayout, rowParams);
    LinearLayout textLayout = new LinearLayout(getContext());
    textLayout.setOrientation(1);
    textLayout.setGravity(16);
    // Weight 1 lets the text column take all the row width the badge does not use; gravity 19 is
    // LEFT | CENTER_VERTICAL.
    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -2, 1.0F);
    textParams.gravity = 19;
    rowLayout.addView(textLayout, textParams);
    this.titleView = new InfoFlowTextView(getContext());
    this.titleView.setExtraSizeDp(-1.0F);
    this.titleView.setMaxLines(2);
    this.titleView.setEllipsize(TextUtils.TruncateAt.END);
    this.titleView.setGravity(3);
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
    textLayout.addView(this.titleView, titleParams);
    this.subtitleView = new TextView(getContext());
    // Unit 0 is pixels, which matches the pixel value getDimenInt returns.
    this.subtitleView.setTextSize(0, ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_origin_textsize));
    this.subtitleView.setMaxLines(2);
    this.subtitleView.setGravity(3);
    this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
    this.subtitleView.setLineSpacing(0.0F, 1.1F);
    LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(-1, -2, 1.0F);
    subtitleParams.topMargin = ResTools.getDimenInt(R.dimen.ximalaya_card_item_margin_top);
    // Gravity 51 is TOP | LEFT.
    subtitleParams.gravity = 51;
    textLayout.addView(this.subtitleView, subtitleParams);
    this.durationView = new TextView(getContext());
    this.durationView.setTextSize(0, ResTools.dpToPxI(11.0F));
    this.durationView.setSingleLine();
    this.durationView.setGravity(3);
    this.durationView.setEllipsize(TextUtils.TruncateAt.END);
    LinearLayout.LayoutParams durationParams = new LinearLayout.LayoutParams(-2, -2);
    durationParams.topMargin = ResTools.getDimenInt(R.dimen.ximalaya_card_item_margin_top);
    textLayout.addView(this.durationView, durationParams);
    this.badgeView = new TextView(getContext());
    this.badgeView.setTextSize(0, ResTools.getDimenInt(R.dimen.wemedia_subscribe_item_redtips_text_size));
    this.badgeView.setGravity(17);
    this.badgeView.setIncludeFontPadding(false);
    this.badgeView.setPadding(0, ResTools.dpToPxI(1.0F), ResTools.dpToPxI(1.0F), 0);
    LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(-2, -2);
    // Gravity 21 is RIGHT | CENTER_VERTICAL, which puts the badge at the row's right edge.
    badgeParams.gravity = 21;
    rowLayout.addView(this.badgeView, badgeParams);
    // Hidden (GONE) until setBadgeCount gets a positive count.
    this.badgeView.setVisibility(8);
  }

  public final void onThemeChanged()
  {
    this.coverView.onThemeChanged();
    this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
    this.subtitleView.setTextColor(ResTools.getColor("default_gray50"));
    this.durationView.setTextColor(ResTools.getColor("default_gray50"));
    this.badgeView.setTextColor(ResTools.getColor("default_white"));
    // A yellow circle sits behind the white count text.
    this.badgeView.setBackgroundDrawable(CustomizedUiUtils.getCircleDrawable(ResTools.getColor("constant_yellow"), ResTools.dpToPxI(20.0F)));
  }

  /**
   * Does nothing when album is null. Otherwise it also resets the subtitle to the album intro,
   * then shows the count capped as text: 150 shows 99+, 7 shows 7, and 0 or less hides the badge.
   */
  public final void setBadgeCount(int count)
  {
    if (this.album == null)
      return;
    this.subtitleView.setText(this.album.getIntro());
    String badgeText = count > 99 ? "99+" : String.valueOf(count);
    this.badgeView.setText(badgeText);
    int visibility = count > 0 ? 0 : 8;
    this.badgeView.setVisibility(visibility);
  }

  /**
   * Only the cover receives the observer; the text views send no actions.
   */
  public final void setUiObserver(IUiObserver observer)
  {
    this.coverView.setUiObserver(observer);
  }
}
