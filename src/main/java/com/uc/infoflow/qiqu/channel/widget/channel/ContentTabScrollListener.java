/*
 * Scroll listener for a content tab's list. It triggers load-more, records whether the list is
 * scrolling, starts and stops FPS and frame measurement, refreshes ad stats and sends
 * scroll-direction actions. Each callback is also forwarded to the tab and to its optional
 * external listener. Both callbacks pass the scroll state or the first visible position on to the
 * list through processCommand.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.widget.AbsListView;

import com.uc.base.util.smooth.FpsCal;
import com.uc.infoflow.qiqu.base.stat.InfoFlowAdStat;
import com.uc.infoflow.qiqu.channel.util.FrameStatsMonitor;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ContentTabScrollListener implements AbsListView.OnScrollListener {
    final InfoFlowChannelContentTab contentTab;

    ContentTabScrollListener(InfoFlowChannelContentTab tab) {
        this.contentTab = tab;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (contentTab.contentListView != null) {
            boolean shouldLoadMore;

            int lastVisiblePosition = contentTab.contentListView.getLastVisiblePosition();
            int adapterCount = contentTab.adapter.getCount();
            // Counts as near the end when the adapter is non-empty and the last visible row is
            // within the final three. For example, with 20 items a last visible position of 17
            // qualifies.
            if ((adapterCount > 0 ? lastVisiblePosition >= adapterCount + -3 ? 1 : 0 : 0) != 0) {
                shouldLoadMore = true;
            } else {
                shouldLoadMore = false;
            }

            // More items are loaded only when scrolling stops near the end.
            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && shouldLoadMore) {
                contentTab.contentListView.loadMore();
            }
            contentTab.onScrollStateChanged(view, scrollState);
            // States follow AbsListView: 0 is idle, 1 is touch scroll and 2 is fling. Going idle
            // stops both FPS measurements and frame monitoring and refreshes ads for the list.
            if (scrollState == 0) {
                FpsCal.stopCalFPS("f32");
                FpsCal.stopCalFPS("f32_1");
                FrameStatsMonitor.getInstance().stopMonitoring(view);
                InfoFlowAdStat.AdStatManagerHolder.getInstance().refreshAds(contentTab.contentListView, false);
                contentTab.notifyScrollState();
                contentTab.isScrolling = false;
            } else if (scrollState == 1) {
                FpsCal.startCalFPS(view, "f32");
                contentTab.isScrolling = true;
            } else if (scrollState == 2) {
                FpsCal.startCalFPS(view, "f32_1");
                FrameStatsMonitor.getInstance().startMonitoring(view);
                contentTab.isScrolling = true;
            } else {
                contentTab.isScrolling = false;
            }

            if (contentTab.externalScrollListener != null) {
                contentTab.externalScrollListener.onScrollStateChanged(view, scrollState);
            }

            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.SCROLL_STATE, scrollState);
            contentTab.contentListView.processCommand(1, params, null);
            params.recycle();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (contentTab.externalScrollListener != null) {
            contentTab.externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Direction is judged only while scrolling, by comparing the first visible position with
        // the stored one. Action 445 is sent when it grew, 446 when it shrank, and nothing when it
        // is equal.
        if (contentTab.isScrolling) {
            if (firstVisibleItem > contentTab.lastScrollPosition) {
                contentTab.observer.handleAction(445, null, null);
            }
            if (firstVisibleItem < contentTab.lastScrollPosition) {
                contentTab.observer.handleAction(446, null, null);
            }
            // Stored only while scrolling, so callbacks while idle leave the baseline unchanged.
            contentTab.lastScrollPosition = firstVisibleItem;
        }
        contentTab.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // The position is sent to the list only while at least one of the three tracking flags is
        // set.
        if ((contentTab.isRecording || contentTab.isScrollTracking || contentTab.isFlingTracking) && contentTab.contentListView != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.SCROLL_POSITION, firstVisibleItem);
            contentTab.contentListView.processCommand(2, params, null);
            params.recycle();
        }
    }

}
