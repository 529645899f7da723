/*
 * Receives the result of a background image load for a BigTitleBar. On success it installs the
 * bitmap as the bar's background image, tinted to match the bar's current progress. A null bitmap,
 * start, failure and cancel all leave the bar unchanged.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.uc.base.imageloader.ImageLoaderWrapper;
import com.uc.base.util.temp.ResTools;

final class ImageLoadListener implements ImageLoaderWrapper.IListener
{
  final BigTitleBar owner;

  ImageLoadListener(BigTitleBar owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onLoadingStart(String uri, ImageLoaderWrapper imageLoaderWrapper)
  {
  }

  @Override
  public final void onLoadingFail(String uri, FailReason failReason, ImageLoaderWrapper imageLoaderWrapper)
  {
  }

  @Override
  public final void onLoadingComplete(String uri, Bitmap bitmap, ImageLoaderWrapper imageLoaderWrapper)
  {
    if (bitmap != null)
    {
      this.owner.bgDrawable = new BitmapDrawable(bitmap);
      // The tint blends MASK_COLOR and default_white by owner.progress; SRC_ATOP keeps the
      // bitmap's own alpha, so only its visible pixels are tinted.
      this.owner.bgDrawable.setColorFilter(BigTitleBar.blendColor(BigTitleBar.MASK_COLOR, ResTools.getColor("default_white"), this.owner.progress), PorterDuff.Mode.SRC_ATOP);
      this.owner.bgImage.setImageDrawable(this.owner.bgDrawable);
    }
  }

  @Override
  public final void onLoadingCancelled(String uri, ImageLoaderWrapper imageLoaderWrapper)
  {
  }
}
