/*
 * A view that reports whether it holds a video widget and plays video given a flag.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

public abstract interface IVideo
{
  public abstract boolean isContainVideoWidget();

  public abstract void playVideo(boolean flag);
}
