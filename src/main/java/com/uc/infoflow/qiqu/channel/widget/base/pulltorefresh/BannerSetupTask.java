/*
 * Applies the header's staged banner view and scrolls the wrapper back to 0, unless the user is
 * dragging when the delayed task runs.
 */
package com.uc.infoflow.qiqu.channel.widget.base.pulltorefresh;

final class BannerSetupTask implements Runnable
{
  final AbstractPull2RefreshViewWrapper wrapper;

  BannerSetupTask(AbstractPull2RefreshViewWrapper paramPullToRefreshViewWrapper)
  {
    this.wrapper = paramPullToRefreshViewWrapper;
  }

  public final void run()
  {
    if (!this.wrapper.isDragging)
    {
      this.wrapper.headerLayout.setBannerView();
      this.wrapper.animateScrollTo(0);
    }
  }
}
