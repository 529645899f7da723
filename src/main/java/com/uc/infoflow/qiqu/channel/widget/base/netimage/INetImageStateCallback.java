/*
 * Listener that receives the drawable each time an image manager reports a successful load.
 */
package com.uc.infoflow.qiqu.channel.widget.base.netimage;

import android.graphics.drawable.Drawable;

public abstract interface INetImageStateCallback
{
  public abstract void onSuccess(Drawable paramDrawable);
}
