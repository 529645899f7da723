/*
 * Contract for binding a network image URL to an ImageView. Callers set the target size and URL,
 * supply per-state placeholders through ThemeDrawables, and may register listeners for drawable
 * changes and for success. ThemeDrawables groups the placeholders for the init, loading and error
 * states; the loaded image itself is never part of it.
 */
package com.uc.infoflow.qiqu.channel.widget.base.netimage;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract interface INetImageViewManager
{
  public abstract String getImageUrl();

  public abstract ImageView getImageView();

  public abstract NetBitmapProxy.State getState();

  public abstract void onThemeChange(ThemeDrawables drawables);

  public abstract void releaseBitmapRef();

  public abstract void setBitmapSize(int width, int height);

  public abstract void setImageObserver(INetImageObserver observer);

  public abstract void setImageUrl(String url);

  public abstract void setImageUrl(String url, int priority);

  public abstract void setShowBackgroundDrawable(boolean show);

  public abstract void setStateCallback(INetImageStateCallback callback);

  public static final class ThemeDrawables
  {
    public Drawable initDrawable;
    public Drawable loadingDrawable;
    public Drawable errorDrawable;

    public ThemeDrawables()
    {

    }

    /**
     * Uses one drawable for all three non-success states, for example a single colour placeholder.
     */
    public ThemeDrawables(Drawable drawable)
    {
      initDrawable = drawable;
      loadingDrawable = drawable;
      errorDrawable = drawable;
    }
  }
}
