/*
 * Lets the pull-to-refresh wrapper ask its content whether a pull may start.
 */
package com.uc.infoflow.qiqu.channel.widget.base.pulltorefresh;

public abstract interface Pull2RefreshChild
{
  public abstract boolean isReadyForPull();
}
