/*
 * A video operator that also exposes its list position and the top and bottom of its video area.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import com.uc.infoflow.qiqu.business.media.IVideoOperator;

public abstract interface IVideoWidget extends IVideoOperator
{
  public abstract int getPosition();

  public abstract int getVideoBottom();

  public abstract int getVideoTop();
}
