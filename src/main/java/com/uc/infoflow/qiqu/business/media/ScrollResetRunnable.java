package com.uc.infoflow.qiqu.business.media;

import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;

/**
 * Clears the list's scroll lock and sets its scroll fields back to state 1 with offset -35, then
 * re-enables InfoFlowUtils.
 */
final class ScrollResetRunnable implements Runnable {
    final MediaListScroller owner;
    final InfoFlowListView listView;

    ScrollResetRunnable(MediaListScroller scroller, InfoFlowListView infoFlowListView) {
        owner = scroller;
        listView = infoFlowListView;
    }

    @Override
    public final void run() {
        if (listView != null) {
            listView.scrollLocked = false;
            listView.scrollState = 1;
            listView.scrollOffset = -35;
            InfoFlowUtils.setEnabled(true);
        }
    }
}
