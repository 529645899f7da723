/*
 * A view that accepts a drawable through mirror and reports isNoMirror.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.graphics.drawable.Drawable;

public abstract interface IMirrorView
{
  public abstract boolean isNoMirror();

  public abstract void mirror(Drawable drawable);
}
