/*
 * Pull-to-refresh callback for a content tab's grid cell. A first-level pull sends action 23 with
 * the cell's pending-refresh values and puts the grid into loading state. A second-level pull
 * clears loading, sends 315 and ends the refresh.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.base.pulltorefresh.AbstractPull2RefreshViewWrapper;

final class ContentTabRefreshCallback implements AbstractPull2RefreshViewWrapper.PullToRefreshCallback {
    final InfoFlowChannelContentTab contentTab;

    ContentTabRefreshCallback(InfoFlowChannelContentTab tab) {
        this.contentTab = tab;
    }

    @Override
    public final void onFirstLevelRefresh(AbstractPull2RefreshViewWrapper wrapper) {
        // Acts only when an observer exists and the grid cell is attached to a parent.
        if (contentTab.observer != null && contentTab.gridCell != null && contentTab.gridCell.getParent() != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.IS_PULL_REFRESH, true);
            params.put(ParamKeys.REFRESH_PENDING, contentTab.gridCell.refreshPending);
            params.put(ParamKeys.PENDING_REFRESH_LEVEL, contentTab.gridCell.pendingRefreshLevel);
            contentTab.handleAction(23, params, null);
            params.recycle();
            ChannelTabCell refreshCell = contentTab.gridCell;
            ChannelTabCell.noop();
            contentTab.gridView.setLoadingState(true);
        }
    }

    @Override
    public final void onSecondLevelRefresh(AbstractPull2RefreshViewWrapper wrapper) {
        // Without an observer nothing happens here, not even onRefreshEnd.
        if (contentTab.observer != null) {
            if (contentTab.gridView != null) {
                contentTab.gridView.setLoadingState(false);
            }
            if (contentTab.observer != null) {
                contentTab.observer.handleAction(315, null, null);
            }
            contentTab.onRefreshEnd();
        }
    }
}
