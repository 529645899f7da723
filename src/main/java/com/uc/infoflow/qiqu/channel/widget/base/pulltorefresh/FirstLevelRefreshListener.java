/*
 * Runs when the scroll to the refresh area ends: if a callback is set, it reports the first-level
 * refresh and clears the pending refresh level to -1.
 */
package com.uc.infoflow.qiqu.channel.widget.base.pulltorefresh;

final class FirstLevelRefreshListener
        implements AbstractPull2RefreshViewWrapper.OnSmoothScrollFinishedListener {
    final AbstractPull2RefreshViewWrapper wrapper;

    FirstLevelRefreshListener(AbstractPull2RefreshViewWrapper paramPullToRefreshViewWrapper) {
        this.wrapper = paramPullToRefreshViewWrapper;
    }

    public final void onSmoothScrollFinished() {
        if (this.wrapper.refreshCallback != null) {
            this.wrapper.refreshCallback.onFirstLevelRefresh(this.wrapper);
            this.wrapper.pendingRefreshLevel = -1;
        }
    }
}
