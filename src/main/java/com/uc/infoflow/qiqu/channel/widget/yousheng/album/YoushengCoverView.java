/*
 * Draws the 80 dp album cover with a 24 dp play indicator in its bottom-right corner. bindCover
 * gives the image its URL and the indicator its album id, and setUiObserver sets where the
 * indicator's actions go.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.album;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.image.ResourceManager;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.INetImageViewManager;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.ximalayacard.AudioCircleView;

public final class YoushengCoverView extends FrameLayout
{
  private FrameLayout.LayoutParams coverParams;
  private NetImageWrapper coverImage;
  private AudioCircleView playIndicator;

  public YoushengCoverView(Context context)
  {
    super(context);
    int coverSize = ResTools.dpToPxI(80.0F);
    this.coverParams = new FrameLayout.LayoutParams(coverSize, coverSize);
    this.coverParams.gravity = 19;
    this.coverImage = new NetImageWrapper(getContext());
    // The decode size matches the 80 dp view.
    this.coverImage.setBitmapSize(coverSize, coverSize);
    addView(this.coverImage, this.coverParams);
    int indicatorSize = ResTools.dpToPxI(24.0F);
    this.playIndicator = new AudioCircleView(getContext(), 2);
    this.playIndicator.initCompactMode();
    this.playIndicator.setPlayButtonSize(indicatorSize);
    FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(indicatorSize, indicatorSize);
    // Gravity 85 is BOTTOM | RIGHT, and the 2 dp margins keep the indicator off the cover's edges.
    indicatorParams.gravity = 85;
    int margin = ResTools.dpToPxI(2.0F);
    indicatorParams.rightMargin = margin;
    indicatorParams.bottomMargin = margin;
    // -16777216 is opaque black (0xFF000000); with alpha 125 of 255 it becomes a roughly
    // half-transparent dark backdrop behind the indicator.
    this.playIndicator.setCenterDrawable(CustomizedUiUtils.getAlphaColorDrawable(-16777216, 125));
    addView(this.playIndicator, indicatorParams);
  }

  public final void bindCover(String coverUrl, String albumId)
  {
    this.coverImage.setImageUrl(coverUrl);
    this.playIndicator.bindAlbumId(albumId);
  }

  public final void onThemeChanged()
  {
    this.playIndicator.onThemeChange();
    // Re-themes the indicator and gives the image a default cover drawable for the current theme.
    this.coverImage.onThemeChange(new INetImageViewManager.ThemeDrawables(ResourceManager.getInstance()
        .getDrawableOrDefault("xmly_default_cover.jpg", "constant_dark")));
  }

  public final void setUiObserver(IUiObserver observer)
  {
    // Assigns the indicator's observer field directly, so the indicator's actions reach this
    // observer.
    this.playIndicator.observer = observer;
  }
}
