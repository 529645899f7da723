/*
 * Requests more data for a TabContentView when scrolling comes to rest and the last visible row is
 * the final entry of that view's dataList, and that entry is a HomepageEmptyData placeholder.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.widget.AbsListView;

import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageEmptyData;

final class ArticleListScrollListener implements AbsListView.OnScrollListener {
    final TabContentView listView;

    ArticleListScrollListener(TabContentView tabContentView) {
        this.listView = tabContentView;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        int lastVisiblePosition = absListView.getLastVisiblePosition();
        int size = this.listView.dataList.size();
        // The size check stops an empty list from matching a last visible position of -1 and
        // calling get(-1).
        if (size > 0) {
            int i2 = size - 1;
            // State 0 is AbsListView's idle state; e.g. with 10 entries, the request fires only at
            // rest with position 9 visible last and entry 9 a placeholder.
            if (i2 == lastVisiblePosition && i == 0 && (this.listView.dataList.get(lastVisiblePosition) instanceof HomepageEmptyData)) {
                TabContentView.requestData(this.listView);
            }
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
