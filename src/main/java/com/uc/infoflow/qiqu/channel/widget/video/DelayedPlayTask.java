package com.uc.infoflow.qiqu.channel.widget.video;

import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;

public final class DelayedPlayTask
  implements Runnable
{
  final ImmersionVideoWindow videoWindow;

  public DelayedPlayTask(ImmersionVideoWindow videoWindow)
  {
    this.videoWindow = videoWindow;
  }

  /**
   * The two window steps run first, then the list scroll is requested 500 ms later.
   */
  public final void run()
  {
    ImmersionVideoWindow.access$2500(this.videoWindow);
    ImmersionVideoWindow.access$2600(this.videoWindow);
    MediaPlayerManager.getInstance().scrollListDelayed(this.videoWindow.immersionView.contentList, 500L);
  }
}
