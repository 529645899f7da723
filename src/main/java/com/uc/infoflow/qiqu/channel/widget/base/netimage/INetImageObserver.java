/*
 * Listener told of a changed drawable just before the image view shows it.
 */
package com.uc.infoflow.qiqu.channel.widget.base.netimage;

import android.graphics.drawable.Drawable;

public abstract interface INetImageObserver
{
  public abstract void onDrawableChange(Drawable paramDrawable);
}
