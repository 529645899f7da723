package com.uc.infoflow.qiqu.business.pushrecord;

import android.widget.AbsListView;

/**
 * Forwards each scroll-state change from the record list to its image-loader pause listener, so
 * image loading stops while the list moves. Scroll position updates are ignored.
 */
final class PushRecordScrollListener implements AbsListView.OnScrollListener {
    final PushRecordListView listView;

    PushRecordScrollListener(PushRecordListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        this.listView.scrollListener.onScrollStateChanged(null, scrollState);
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
