/*
 * Pull-to-refresh callback for a content tab's content cell. A first-level pull chooses between
 * the Weex refresh and the article refresh, and a second-level pull sends 315 and ends the
 * refresh.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import com.uc.infoflow.qiqu.channel.widget.base.pulltorefresh.AbstractPull2RefreshViewWrapper;

final class ContentTabPullRefreshListener implements AbstractPull2RefreshViewWrapper.PullToRefreshCallback {
    final InfoFlowChannelContentTab contentTab;

    ContentTabPullRefreshListener(InfoFlowChannelContentTab tab) {
        this.contentTab = tab;
    }

    @Override
    public final void onFirstLevelRefresh(AbstractPull2RefreshViewWrapper wrapper) {
        // Ignored unless an observer exists and the content cell is attached to a parent.
        if (contentTab.observer != null && contentTab.contentCell != null && contentTab.contentCell.getParent() != null) {
            if (contentTab.isWeexChannel()) {
                InfoFlowChannelContentTab.requestWeexRefresh(contentTab);
            } else {
                InfoFlowChannelContentTab.requestArticleRefresh(contentTab);
            }
        }
    }

    @Override
    public final void onSecondLevelRefresh(AbstractPull2RefreshViewWrapper wrapper) {
        if (contentTab.observer != null) {
            contentTab.observer.handleAction(315, null, null);
        }
        // Runs even without an observer, so the refresh always ends.
        contentTab.onRefreshEnd();
    }
}
