/*
 * Scroll listener for the private message list that tells the list's observer when scrolling stops
 * in certain positions. When the list sits at position 0 and the list is neither scrolling nor
 * missing its header, it also switches the list to its loading header.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import android.widget.AbsListView;
import android.view.View;

final class ListScrollListener implements AbsListView.OnScrollListener {
    final PrivateMessageListView listView;

    ListScrollListener(PrivateMessageListView view) {
        listView = view;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state 0 is AbsListView's idle state. Any other state does nothing.
        switch (scrollState) {
            case 0:
                // Idle: notify only when the list rests at its top or the header view is visible
                if (listView.getChildCount() > 0 && (listView.getChildAt(0).getTop() < 0 || listView.getFirstVisiblePosition() != 0) && listView.statusView.getVisibility() != View.VISIBLE) {
                    return;
                }

                // This point is reached when the list has no children, its first child is flush at
                // the top of position 0, or the status view is visible.
                listView.observer.handleAction(41, null, null);
            default:
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This check runs on every scroll callback. It shows the loading header only while
        // position 0 is visible, the scrolling flag is clear, and headerShown is set.
        if (listView.getFirstVisiblePosition() == 0 && !listView.scrolling && listView.headerShown) {
            PrivateMessageListView.showLoadingHeader(listView);
        }
    }
}
