package com.uc.infoflow.qiqu.channel.widget.channel;

import android.graphics.Rect;

/**
 * Checks whether a tab's pull-refresh layout starts at the screen's left edge. A global left of 0
 * stores true, and any other left, such as 540 for a tab shifted half a 1080 px screen, stores
 * false; with no layout nothing changes.
 */
final class TabVisibilityCheck implements Runnable {
    final InfoFlowChannelContentTab tab;

    TabVisibilityCheck(InfoFlowChannelContentTab infoFlowChannelContentTab) {
        this.tab = infoFlowChannelContentTab;
    }

    public final void run() {
        if (this.tab.refreshLayout != null) {
            Rect rect = new Rect();
            this.tab.refreshLayout.getGlobalVisibleRect(rect);
            boolean z = rect.left == 0;
            this.tab.refreshLayout.setAtLeftEdge(z);
        }
    }
}
