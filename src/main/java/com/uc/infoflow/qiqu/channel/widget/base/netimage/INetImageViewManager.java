package com.uc.infoflow.qiqu.channel.widget.base.netimage;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract interface INetImageViewManager
{
  public abstract String getImageUrl();

  public abstract ImageView getImageView();

  public abstract NetBitmapProxy.State getState();

  public abstract void onThemeChange(ThemeDrawables paramThemeDrawables);

  /**
   * Resets to INIT with no URL, forgets the success drawable and clears the image.
   */
  public abstract void releaseBitmapRef();

  /**
   * Call before setImageUrl: loads read this size when they start.
   */
  public abstract void setBitmapSize(int paramInt1, int paramInt2);

  public abstract void setImageObserver(INetImageObserver paramINetImageObserver);

  public abstract void setImageUrl(String paramString);

  public abstract void setImageUrl(String paramString, int paramInt);

  public abstract void setShowBackgroundDrawable(boolean paramBoolean);

  public abstract void setStateCallback(INetImageStateCallback paramINetImageStateCallback);

  public static final class ThemeDrawables
  {
    public Drawable initDrawable;
    public Drawable loadingDrawable;
    public Drawable errorDrawable;

    public ThemeDrawables()
    {

    }

    /**
     * One drawable shared by all three non-success states.
     */
    public ThemeDrawables(Drawable drawable)
    {
      initDrawable = drawable;
      loadingDrawable = drawable;
      errorDrawable = drawable;
    }
  }
}
