/*
 * An abstract FrameLayout for video layers; subclasses define reset, how they take a float
 * progress, and how they switch their visible state.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class VideoLayerView extends FrameLayout
{
  public VideoLayerView(Context context)
  {
    super(context);
  }

  public abstract void reset();

  public abstract void setProgress(float progress);

  public abstract void setVisibleState(boolean visible);
}
