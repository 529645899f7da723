/*
 * Wraps an optional caller OnScrollListener and forwards both callbacks to it when present.
 * Scroll-state changes are also sent to the list's imageScrollListener, while scroll position
 * updates are not.
 */
package com.uc.infoflow.qiqu.business.audios.xmlylistview;

import android.widget.AbsListView;

/**
 * OnScrollListener的封装，同时把滚动状态通知给列表内部的监听
 */
final class XmlyScrollListenerWrapper implements AbsListView.OnScrollListener {
    final XmlyBaseListView list;
    final AbsListView.OnScrollListener listener;

    XmlyScrollListenerWrapper(XmlyBaseListView listView, AbsListView.OnScrollListener onScrollListener) {
        list = listView;
        listener = onScrollListener;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // A null wrapped listener is skipped, but the list's own listener is still notified.
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }

        // The view argument is passed as null, so scrollStateListener must not depend on it; it
        // needs list.imageScrollListener to be non-null.
        list.imageScrollListener.onScrollStateChanged(null, scrollState);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position updates reach only the wrapped listener.
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
