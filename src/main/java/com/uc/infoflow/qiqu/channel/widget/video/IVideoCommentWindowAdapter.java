/*
 * An adapter through which a host adds and removes a snapshot view, reports whether it holds a
 * video widget, and gives its width and height.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.view.View;

public abstract interface IVideoCommentWindowAdapter
{
  public abstract void addSnapShort(View view);

  public abstract boolean containVideoWidget();

  public abstract int getContainerWidth();

  public abstract int getContainertHeight();

  public abstract void removeSnapShort();
}
