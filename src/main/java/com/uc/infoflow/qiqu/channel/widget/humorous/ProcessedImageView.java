/*
 * ImageView that passes each BitmapDrawable's bitmap through HumorousCardView.createDrawable
 * before showing it. Other drawables, including null, are shown unchanged.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ProcessedImageView extends ImageView
{
  final HumorousCardView hostView;

  ProcessedImageView(HumorousCardView cardView, Context context)
  {
    super(context);
    this.hostView = cardView;
  }

  @Override
  public final void setImageDrawable(Drawable drawable)
  {
    // Null fails the instanceof test, so clearing the image still works.
    if ((drawable instanceof BitmapDrawable))
      drawable = HumorousCardView.createDrawable(((BitmapDrawable)drawable).getBitmap(), this);
    super.setImageDrawable(drawable);
  }
}
