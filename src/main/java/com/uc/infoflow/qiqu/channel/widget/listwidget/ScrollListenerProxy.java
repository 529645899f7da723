/*
 * Each scroll state change is first stored in the list's pendingPosition field, then reaches the
 * wrapped listener and finally the image loader. Position updates from onScroll go to the wrapped
 * listener alone.
 */
package com.uc.infoflow.qiqu.channel.widget.listwidget;

import android.widget.AbsListView;

/**
 * Forwards the AbsListView.OnScrollListener calls to another listener if set,
 * and scroll state changes to the list's image loader.
 */
final class ScrollListenerProxy implements AbsListView.OnScrollListener {
    final InfoFlowListView listView;
    final AbsListView.OnScrollListener userScrollListener;

    ScrollListenerProxy(InfoFlowListView infoflowlistview, AbsListView.OnScrollListener onscrolllistener) {
        listView = infoflowlistview;
        userScrollListener = onscrolllistener;
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        listView.pendingPosition = scrollState;
        // A null wrapped listener is skipped, but the image loader still gets the state.
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
        // The image loader gets a null view, only the state.
        listView.imageLoader.onScrollStateChanged(null, scrollState);
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
