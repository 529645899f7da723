/*
 * Combines load-more and selection tracking for the immersion panel's list. When scrolling stops
 * it sends action 394 and, if the last visible row is among the last three, switches the list to
 * LOADING. When a touch scroll starts it sets the controller's load status to ANIMATION. While the
 * list moves, onScroll sends the first visible item and the current selection to the laid-out
 * cards as command 2.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.widget.AbsListView;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;

/**
 * 将加载逻辑和滑动逻辑合并
 */
final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final ImmersionPanel container;
    /**
     * The last scroll state seen, starting idle, so onScroll stays silent until a scroll has
     * begun.
     */
    int scrollState;

    LoadMoreScrollListener(ImmersionPanel container) {
        this.container = container;
        scrollState = SCROLL_STATE_IDLE;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case 0:
                container.handleAction(394, null, null);
                break;
            case 1:
                container.listController.setLoadStatus(ImmersionData.StatLoadStatus.ANIMATION);
                break;
        }

        //加载更多
        int lastVisibleItem = container.contentList.getLastVisiblePosition();//获取最后一个可见项
        int totalCount = container.listController.getCount();//获取总列表项
        boolean isBottom = false;
        if (totalCount > 0) {
            // Example: with 20 items, a last visible position of 17 or more counts as the bottom;
            // an empty list never does.
            if (lastVisibleItem >= totalCount - 3) {
                isBottom = true;
            }
        }
        if (scrollState == 0 && isBottom) {
            ImmersionListView listView = container.contentList;
            switch (listView.loadState) {
                case IDEL:
                case NETWORK_ERROR:
                // Unlike retryLoading, this also moves NO_MORE_DATA into LOADING, so reaching the
                // bottom asks for more even after a no-more-data result.
                case NO_MORE_DATA:
                    listView.setLoadState(InfoFlowListView.State.LOADING);
                    break;
            }

        }
        this.scrollState = scrollState;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState != SCROLL_STATE_IDLE) {
            //向下传递滑动消息
            ActionParams actionParams = ActionParams.obtain();
            actionParams.put(ParamKeys.FIRST_VISIBLE_ITEM, firstVisibleItem);
            actionParams.put(ParamKeys.SELECTED_INDEX, container.listController.immersionData.index);
            actionParams.put(ParamKeys.SELECTED_SOURCE, container.listController.immersionData.source);
            container.contentList.processCommand(2, actionParams, null);
            actionParams.recycle();
        }
    }
}
