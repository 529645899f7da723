/*
 * Watches the channel list's scrolling. While the list is flinging and its first item has come
 * back to within 10 dp of the top, it reads the list's current velocity. It then starts a fling of
 * the sticky layout's scroller from that layout's current scrollY, so the motion carries on into
 * the header layout. scrollState starts at -1, which matches no scroll state, until the first
 * state change arrives.
 */
package com.uc.infoflow.qiqu.channel.widget.header;

import android.view.View;
import android.widget.AbsListView;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelTabSwitcher;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;

final class FlowScrollListener
        implements AbsListView.OnScrollListener {

    final ChannelWindow window;

    private int scrollState;

    FlowScrollListener(ChannelWindow win) {
        window = win;
        scrollState = -1;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState == SCROLL_STATE_FLING) {
            if (firstVisibleItem == 0) {
                View firstChildView = view.getChildAt(0);
                if (firstChildView != null) {
                    // 第一项接近顶部（容忍10dp）时，把列表的速度交给外层布局继续fling
                    if (firstChildView.getTop() > -ResTools.dpToPxI(10)) {
                        InfoFlowChannelContentTab contentTab = (InfoFlowChannelContentTab) window.contentTab;
                        InfoFlowListView listView = contentTab.contentListView;

                        int velocity = Utilities.getCurrentVelocity(listView);

                        ChannelTabSwitcher layout = window.stickyLayout;
                        // A new fling starts only when the scroller isn't already running, so
                        // repeated onScroll calls during one fling don't restart it. invalidate
                        // asks for a redraw so the new fling is run.
                        if (!layout.scroller.computeScrollOffset()) {
                            layout.scroller.fling(0, layout.getScrollY(), 0, velocity, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
                            layout.invalidate();
                        }
                    }
                }
            }
        }
    }
}
