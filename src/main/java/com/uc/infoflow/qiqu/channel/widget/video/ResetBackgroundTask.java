/*
 * Cleanup posted by ShowSnapListener when the animation ends. It removes the animator's overlays,
 * clears the target window's clip bounds, and then repaints that window's background.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

final class ResetBackgroundTask
  implements Runnable
{
  final ShowSnapListener listener;

  ResetBackgroundTask(ShowSnapListener listener)
  {
    this.listener = listener;
  }

  public final void run()
  {
    this.listener.immersionAnimator.removeOverlays();
    ((InfoFlowWebWindow)this.listener.immersionAnimator.toWindow).clipBounds = null;
    // useDarkBackground selects the video background color; otherwise the background becomes
    // default white.
    this.listener.immersionAnimator.toWindow.setBackgroundColor(ResTools.getColor(this.listener.immersionAnimator.useDarkBackground ? "infoflow_item_video_bg_color" : "default_white"));
  }
}
