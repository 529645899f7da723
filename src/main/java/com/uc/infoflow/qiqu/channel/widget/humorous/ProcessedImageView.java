package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ProcessedImageView extends ImageView
{
  final HumorousCardView hostView;

  ProcessedImageView(HumorousCardView paramHumorousCardView, Context paramContext)
  {
    super(paramContext);
    this.hostView = paramHumorousCardView;
  }

  /**
   * Only bitmap drawables go through HumorousCardView.createDrawable. Any other drawable,
   * including null, is set unchanged.
   */
  @Override
  public final void setImageDrawable(Drawable paramDrawable)
  {
    if ((paramDrawable instanceof BitmapDrawable))
      paramDrawable = HumorousCardView.createDrawable(((BitmapDrawable)paramDrawable).getBitmap(), this);
    super.setImageDrawable(paramDrawable);
  }
}
