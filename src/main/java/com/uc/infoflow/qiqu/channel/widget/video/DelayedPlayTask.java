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
   * The two window steps run first (the list shows loading, or the network error, until videos
   * are in; the first show is over), then the list scroll, which plays the row on screen, is
   * requested 500 ms later.
   */
  public final void run()
  {
    this.videoWindow.showLoadingOrNetworkError();
    this.videoWindow.showingFirst = false;
    MediaPlayerManager.getInstance().scrollListDelayed(this.videoWindow.immersionView.contentList, 500L);
  }
}
