/*
 * Wraps a caller's scroll listener for PinnedHeaderListView and forwards only scroll-state
 * changes. onScroll is handled here and does nothing, so the wrapped listener never receives it. A
 * null listener is allowed and is then skipped.
 */
package com.uc.infoflow.qiqu.business.audios.xmlylistview;

import android.widget.AbsListView;

final class ScrollListenerWrapper implements AbsListView.OnScrollListener {
    final AbsListView.OnScrollListener listener;
    final PinnedHeaderListView view;

    ScrollListenerWrapper(PinnedHeaderListView pinnedHeaderListView, AbsListView.OnScrollListener onScrollListener) {
        this.view = pinnedHeaderListView;
        this.listener = onScrollListener;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        if (this.listener != null) {
            this.listener.onScrollStateChanged(absListView, i);
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
