/*
 * When the panel's RecyclerView reports scroll state 0, asks SubscribeListView to report the
 * current item and then to snap to the view's mCurrentPosition, in that order.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.subscribe;

import android.lite.support.v7.widget.RecyclerView;

final class SubscribeScrollListener extends RecyclerView.e {
    final SubscribeListView panel;

    SubscribeScrollListener(SubscribeListView view) {
        panel = view;
    }

    @Override
    public final void a(RecyclerView recyclerView, int newState) {
        // 滚动停止后更新当前页
        if (newState == 0) {
            SubscribeListView.reportCurrentItem(panel);
            SubscribeListView.handleSnapTo(panel, panel.recyclerView.mCurrentPosition);
        }
    }
}
