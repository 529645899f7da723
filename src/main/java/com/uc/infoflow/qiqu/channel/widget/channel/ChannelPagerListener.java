/*
 * Turns the channel pager's tab-switch events into numbered actions for the channel view's
 * observer and drives the view's transition. A drag begins in onBeginDragged, which prepares the
 * transition for the current tab and its neighbours and marks the view as switching. onTabSliding
 * reports each slide step and starts FPS measuring once. onTabChanged clears switching, updates
 * the content tabs, detaches the transition and stops the measurement.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.view.View;

import com.uc.base.util.smooth.FpsCal;
import com.uc.framework.ui.widget.TabPagerListener;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ChannelPagerListener implements TabPagerListener {
    final InfoFlowChannelView channelView;
    /**
     * True from the first slide step until the tab change finishes, so startCalFPS runs only once
     * per switch.
     */
    private boolean fpsStarted;

    ChannelPagerListener(InfoFlowChannelView view) {
        this.channelView = view;
    }

    @Override
    public final void onTabChangeStart(int fromTab, int toTab) {
        InfoFlowChannelView.sendAction(this.channelView, 214, fromTab, toTab);
    }

    @Override
    public final void onTabChanged(int fromTab, int toTab) {
        InfoFlowChannelContentTab contentTab;
        InfoFlowChannelView.sendAction(this.channelView, 213, fromTab, toTab);
        // Cleared early so later slide events can drive the transition by scroll again.
        InfoFlowChannelView.setSwitching(this.channelView, false);
        // No per-tab work is done when the pager is missing or the tab did not actually change.
        if (this.channelView.pager != null && fromTab != toTab) {
            for (int i = 0; i < this.channelView.pager.getChildCount(); i++) {
                View view = this.channelView.pager.getChildAt(i);
                if (view instanceof InfoFlowChannelContentTab) {
                    contentTab = (InfoFlowChannelContentTab) view;
                    // The tab whose index equals fromTab has its channel id recorded and gets
                    // action 45 with its list. It is marked selected only when its adapter's
                    // channel id is 100. Every other tab that has a list is marked unselected.
                    if (fromTab == contentTab.getTabIndex()) {
                        if (contentTab.contentListView != null) {
                            com.uc.infoflow.qiqu.base.stat.WaStatTracker.getInstance().setChannelId(contentTab.getCurrentChannelId());
                            ActionParams params = ActionParams.obtain();
                            params.put(ParamKeys.CONTENT_LIST, contentTab.contentListView);
                            contentTab.observer.handleAction(45, params, null);
                            params.recycle();
                            contentTab.setSelectedState(contentTab.adapter != null && contentTab.adapter.getRefChannelId() == 100L);
                        }
                    } else if (contentTab.contentListView != null) {
                        contentTab.setSelectedState(false);
                    }
                }
            }
        }
        InfoFlowChannelView.sendAction(this.channelView, 4, fromTab, toTab);
        InfoFlowChannelView.detachTransitionView(this.channelView);
        FpsCal.stopCalFPS("f33");
        // Reset so the next slide starts a new measurement.
        fpsStarted = false;
    }

    @Override
    public final void onTabSliding(int position, int positionOffset) {
        int offset = this.channelView.getMeasuredWidth();
        // Skipped until the view has a measured width, because that width is sent with the action
        // and used for the transition.
        if (position >= 0 && offset != 0) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.VIEW_WIDTH, offset);
            params.put(ParamKeys.TAB_POSITION, position);
            this.channelView.uiObserver.handleAction(215, params, null);
            params.recycle();
            // The transition follows the scroll only while not switching and only once its views
            // are ready.
            if (!this.channelView.switching && this.channelView.transitionView != null && this.channelView.transitionView.mViewsReady) {
                InfoFlowChannelView.updateTransitionByScroll(this.channelView, position, offset);
            }
            if (!this.fpsStarted) {
                this.fpsStarted = true;
                FpsCal.startCalFPS(this.channelView.pager, "f33");
            }
        }
    }

    @Override
    public final boolean onTabSlideOut() {
        return false;
    }

    @Override
    public final void onBeginDragged() {
        int offset = this.channelView.getMeasuredWidth();
        if (offset != 0) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.VIEW_WIDTH, offset);
            this.channelView.uiObserver.handleAction(212, params, null);
            params.recycle();
            int tab = this.channelView.pager.getCurrentTab();
            // Passes tab-1 and tab+1 as they are, so on tab 0 the first value is -1.
            this.channelView.prepareTransition(tab - 1, tab, tab + 1);
            InfoFlowChannelView.setSwitching(this.channelView, true);
        }
    }
}
