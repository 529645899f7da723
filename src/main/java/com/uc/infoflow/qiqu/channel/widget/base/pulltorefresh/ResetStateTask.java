/*
 * Returns the wrapper to idle: enters state 0 unless already there, clears the pending-refresh
 * flag and cancels the refresh timeout task.
 */
package com.uc.infoflow.qiqu.channel.widget.base.pulltorefresh;

final class ResetStateTask implements Runnable
{
  final AbstractPull2RefreshViewWrapper wrapper;

  ResetStateTask(AbstractPull2RefreshViewWrapper paramPullToRefreshViewWrapper)
  {
    this.wrapper = paramPullToRefreshViewWrapper;
  }

  public final void run()
  {
    if (this.wrapper.refreshState != 0)
      this.wrapper.setState(0, null);
    this.wrapper.refreshPending = false;
    this.wrapper.removeCallbacks(this.wrapper.timeoutTask);
  }
}
