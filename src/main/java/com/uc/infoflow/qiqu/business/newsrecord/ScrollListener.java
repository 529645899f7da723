/*
 * Passes only scroll-state changes to the list's PauseOnScrollListener, so image loading pauses
 * during scrolls and flings; onScroll is left empty.
 */
package com.uc.infoflow.qiqu.business.newsrecord;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
    final NewsRecordListView outer;

    ScrollListener(NewsRecordListView listView) {
        this.outer = listView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        this.outer.pauseOnScrollListener.onScrollStateChanged(null, scrollState);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
