/*
 * A network image wrapper that passes loaded drawables to an optional IMirrorView and themes its
 * placeholders. onSuccess mirrors each non-null drawable it receives. setImageUrl also mirrors at
 * once when the image is already in SUCCESS state and the mirror reports isNoMirror.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.INetImageViewManager;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetBitmapProxy;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class VideoWidget extends NetImageWrapper
{
  public IMirrorView mirrorView;
  /**
   * Selects the placeholder color in onThemeChange: true uses the video background color and false
   * uses default white.
   */
  boolean videoBackground = true;

  public VideoWidget(Context context)
  {
    super(context);
  }

  public final void onSuccess(Drawable drawable)
  {
    if ((drawable != null) && (this.mirrorView != null))
      this.mirrorView.mirror(drawable);
  }

  public final void onThemeChange()
  {
    // The superclass theme runs first, then the placeholders below are applied over it.
    super.onThemeChange();
    INetImageViewManager.ThemeDrawables drawables = new INetImageViewManager.ThemeDrawables();
    // The init, loading and error drawables all get the same solid color, so the widget shows one
    // flat color until an image is set.
    drawables.initDrawable = new ColorDrawable(ResTools.getColor(this.videoBackground ? "infoflow_item_video_bg_color" : "default_white"));
    drawables.loadingDrawable = new ColorDrawable(ResTools.getColor(this.videoBackground ? "infoflow_item_video_bg_color" : "default_white"));
    drawables.errorDrawable = new ColorDrawable(ResTools.getColor(this.videoBackground ? "infoflow_item_video_bg_color" : "default_white"));
    onThemeChange(drawables);
  }

  public final void setImageUrl(String url)
  {
    super.setImageUrl(url, 2);
    // Mirrors only when all three checks pass; otherwise any mirroring waits for onSuccess.
    if ((this.imageManager.getState() == NetBitmapProxy.State.SUCCESS) && (this.mirrorView != null) && (this.mirrorView.isNoMirror()))
      this.mirrorView.mirror(getImageView().getDrawable());
  }
}
