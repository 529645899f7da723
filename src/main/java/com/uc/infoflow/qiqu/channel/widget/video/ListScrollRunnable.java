package com.uc.infoflow.qiqu.channel.widget.video;

import com.uc.infoflow.qiqu.channel.widget.immersion.ImmersionListView;

/**
 * Brings the immersion list back to its current video when that row is off screen, then lets the
 * window go on from it (action 393).
 */
final class ListScrollRunnable implements Runnable {
    final ImmersionVideoWindow owner;

    ListScrollRunnable(ImmersionVideoWindow videoWindow) {
        owner = videoWindow;
    }

    @Override
    public final void run() {
        ImmersionListView listView = owner.immersionView.contentList;
        int headerViewsCount = listView.getHeaderViewsCount();
        int i = owner.immersionAdapter.immersionData.index;
        // Positions are adjusted for header views; the list is moved only when the item lies
        // outside the visible range.
        if (i < listView.getFirstVisiblePosition() - headerViewsCount || i > listView.getLastVisiblePosition() - headerViewsCount) {
            listView.requestFocusFromTouch();
            listView.setSelection(headerViewsCount + i);
        }
        // Action 393 is sent whether or not the list was scrolled.
        owner.handleAction(393, null, null);
    }
}
