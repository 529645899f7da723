/*
 * Starts loading more posts when scrolling comes to rest (state 0, SCROLL_STATE_IDLE) with the
 * last item visible, by switching MyPostMsgListView to LOADING. Only the IDLE and NETWORK_ERROR
 * states move, so a load already under way is not started twice.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final MyPostMsgListView listView;

    LoadMoreScrollListener(MyPostMsgListView view) {
        listView = view;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        if (listView.getAdapter() != null) {
            int last = listView.getLastVisiblePosition();
            int count = listView.getAdapter().getCount();
            // With 10 items this holds once the last visible position reaches 9. An empty adapter
            // never triggers a load.
            boolean isLoadMore = count > 0 && last >= count - 1;
            if (i == 0 && isLoadMore) {
                // only start loading when not already loading or finished
                switch (listView.state) {
                    case IDLE:
                    case NETWORK_ERROR:
                        listView.setState(MyPostMsgListView.State.LOADING);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
