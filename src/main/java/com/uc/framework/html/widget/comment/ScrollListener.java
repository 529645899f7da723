/*
 * Passes each scroll-state change to the image loader's pause listener. It asks for more comments
 * when scrolling stops near the end, and reports the first visible position whenever scrolling
 * becomes idle.
 */
package com.uc.framework.html.widget.comment;

import android.widget.AbsListView;

import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

final class ScrollListener implements AbsListView.OnScrollListener {
    final BaseCommentListView listView;

    ScrollListener(BaseCommentListView baseCommentListView) {
        this.listView = baseCommentListView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean nearEnd = true;
        this.listView.scrollPauseListener.onScrollStateChanged(null, scrollState);
        WaStatTracker.getInstance().clickCount = 1;
        if (this.listView.getAdapter() != null) {
            int lastVisiblePosition = this.listView.getLastVisiblePosition();
            int count = this.listView.getAdapter().getCount();
            // Load more once scrolling stops within the last three items.
            if (count <= 0 || lastVisiblePosition < count - 3) {
                nearEnd = false;
            }
            // Scroll state 0 is SCROLL_STATE_IDLE.
            if (scrollState == 0 && nearEnd) {
                this.listView.requestLoadMore();
                if (lastVisiblePosition > 0) {
                    WaStatTracker.getInstance().clickCount = 2;
                }
            }
        }
        // Runs on every idle transition, even when the list has no adapter.
        if (scrollState == 0) {
            this.listView.onScroll(this.listView.getFirstVisiblePosition());
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
