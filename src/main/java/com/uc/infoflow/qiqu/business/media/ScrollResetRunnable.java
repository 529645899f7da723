/*
 * Holds a RecommendVideoCallback and an InfoFlowListView. When run with a null list, it changes
 * nothing, and InfoFlowUtils stays in whatever state it had.
 */
package com.uc.infoflow.qiqu.business.media;

import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;

/**
 * Ends the list's insert animation (animateAll off, first animated position 1, offset -35), then
 * re-enables InfoFlowUtils.
 */
final class ScrollResetRunnable implements Runnable {
    final RecommendVideoCallback owner;
    final InfoFlowListView listView;

    ScrollResetRunnable(RecommendVideoCallback scroller, InfoFlowListView infoFlowListView) {
        owner = scroller;
        listView = infoFlowListView;
    }

    @Override
    public final void run() {
        if (listView != null) {
            listView.animateAll = false;
            listView.firstAnimatedPosition = 1;
            listView.animOffsetDp = -35;
            InfoFlowUtils.setEnabled(true);
        }
    }
}
