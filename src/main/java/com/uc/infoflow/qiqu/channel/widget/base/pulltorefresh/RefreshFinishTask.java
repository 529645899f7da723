/*
 * Timeout task posted when a refresh starts; it finishes the refresh as failed if the wrapper is
 * still refreshing.
 */
package com.uc.infoflow.qiqu.channel.widget.base.pulltorefresh;

final class RefreshFinishTask implements Runnable
{
  final AbstractPull2RefreshViewWrapper wrapper;

  RefreshFinishTask(AbstractPull2RefreshViewWrapper paramPullToRefreshViewWrapper)
  {
    this.wrapper = paramPullToRefreshViewWrapper;
  }

  public final void run()
  {
    this.wrapper.finishRefresh(false);
  }
}
