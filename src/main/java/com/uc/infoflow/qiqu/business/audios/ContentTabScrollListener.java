/*
 * Handles scroll events for an XmlyWindowContentTab's list. It starts load-more when scrolling
 * stops near the end and passes each event on to the tab's optional extra listener. It also sends
 * the scroll state and, while paused, the first visible item to the list as commands 1 and 2. It
 * reads the tab's listView, adapter, scrollListener and paused fields directly.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.widget.AbsListView;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ContentTabScrollListener implements AbsListView.OnScrollListener {
    final XmlyWindowContentTab tab;

    ContentTabScrollListener(XmlyWindowContentTab tab) {
        this.tab = tab;
    }


    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (tab.listView != null) {
            int last = tab.listView.getLastVisiblePosition();
            int count = tab.adapter.getCount();
            boolean hasReachedBottom = false;
            if (count > 0) {
                // Near the bottom means the last visible row is within the final three. For
                // example, with 20 items a last position of 17 or more qualifies. An empty adapter
                // never counts.
                hasReachedBottom = last >= count - 3;
            }
            // Load-more triggers only at idle, so a fling past the end loads nothing until it
            // stops.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && hasReachedBottom) {
                tab.listView.loadMore();
            }
            if (tab.scrollListener != null) {
                tab.scrollListener.onScrollStateChanged(view, scrollState);
            }
            ActionParams param = ActionParams.obtain();
            param.put(ParamKeys.SCROLL_STATE, scrollState);
            // Every state change reaches the list, whether or not more was loaded.
            tab.listView.processCommand(1, param, null);
            param.recycle();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int startIndex, int height, int visibility) {
        if (tab.scrollListener != null) {
            tab.scrollListener.onScroll(view, startIndex, height, visibility);
        }
        // The first visible item is forwarded only while the tab is paused and the list exists.
        if (tab.paused && tab.listView != null) {
            ActionParams param = ActionParams.obtain();
            param.put(ParamKeys.FIRST_VISIBLE_ITEM, startIndex);
            tab.listView.processCommand(2, param, null);
            param.recycle();
        }
    }
}
