/*
 * Results area of the audio search: a FrameLayout with a WemediaTabBar on top and an
 * InfoFlowChannelView below it. Both are driven by one shared tab list, with the album tab first
 * and the track tab second. It acts as observer for the tab bar, the channel view and its pager
 * adapter. On tab changes and selections it keeps the bar's selection in step, posts a RefreshTask
 * through ThreadManager and reports stats. Scroll actions are passed on to the tab bar. All other
 * actions go to the outer observer.
 */
package com.uc.infoflow.qiqu.business.audios.search;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.WemediaTabBar;
import com.uc.infoflow.qiqu.channel.widget.base.ScrollableTabBar;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelTabBar;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelView;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public final class SearchTabsHolder extends FrameLayout implements IUiObserver {

    private WemediaTabBar tabBar;
    SearchResultsHolder pagerAdapter;
    InfoFlowChannelView channelView;
    private List tabItems;
    IUiObserver observer;

    public SearchTabsHolder(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;
        List list = new ArrayList();
        ScrollableTabBar.TabData tabData = new ScrollableTabBar.TabData();
        tabData.mTitle = ResTools.getUCString(R.string.audio_search_album);
        // Parsing the string form gives back the same long, so the tab ids are exactly 199997 and
        // 199998.
        tabData.tabId = Long.parseLong(String.valueOf(199997L));
        ScrollableTabBar.TabData tabData2 = new ScrollableTabBar.TabData();
        tabData2.mTitle = ResTools.getUCString(R.string.audio_search_track);
        tabData2.tabId = Long.parseLong(String.valueOf(199998L));
        list.add(tabData);
        list.add(tabData2);
        tabItems = list;
        tabBar = new WemediaTabBar(getContext(), this);
        tabBar.setLayoutParams(new FrameLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.infoflow_channel_title_height)));
        // The cast works because the list was created as an ArrayList above.
        tabBar.setItems((ArrayList)tabItems);
        // Every page gets the fixed keyword "audio_search"; the real query travels through the
        // search model and action 526.
        pagerAdapter = new SearchResultsHolder(getContext(), this, "audio_search");
        SearchResultsHolder adapter = this.pagerAdapter;
        // The adapter shares the same list object as the tab bar, so page indexes line up with tab
        // indexes.
        adapter.tabItems = tabItems;
        adapter.notifyDataSetChanged();
        channelView = new InfoFlowChannelView(getContext(), this.pagerAdapter, this);
        channelView.reset();
        addView(tabBar);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        // The top margin reserves room for the tab bar, whose height comes from a separate
        // dimension resource.
        layoutParams.topMargin = ChannelTabBar.getTitleHeight();
        addView(channelView, layoutParams);
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams actionParams2) {
        boolean replaceActionId = false;
        switch (actionId) {
            case 4:
                if (actionParams != null) {
                    // The channel view sends the new tab (ARG_FIRST) and the old one (ARG_SECOND); a
                    // missing key fails when unboxed.
                    int intValue = ((Integer) actionParams.get(ParamKeys.ARG_FIRST)).intValue();
                    int intValue2 = ((Integer) actionParams.get(ParamKeys.ARG_SECOND)).intValue();
                    if (channelView != null) {
                        channelView.userSelected = false;
                        channelView.setTabsVisible(false);
                    }
                    if (tabBar != null) {
                        // Keeps the tab bar in step with the tab change reported by the channel
                        // view.
                        tabBar.setSelectedIndex(intValue);
                    }
                    postRefresh(intValue);
                    // Stats are reported only when there was a previous tab, that is, when
                    // ARG_SECOND is zero or more.
                    if (intValue2 >= 0) {
                        selectTab(intValue);
                    }
                    long channelId;
                    if (this.pagerAdapter == null) {
                        channelId = -1L;
                    } else {
                        SearchResultsHolder adapter = this.pagerAdapter;
                        // For example, switching to index 1 puts tab id 199998. A null adapter
                        // list or an out-of-range index puts -1.
                        channelId = adapter.tabItems != null && intValue >= 0 && intValue < adapter.tabItems.size()
                                ? ((ScrollableTabBar.TabData) adapter.tabItems.get(intValue)).tabId : -1L;
                    }
                    actionParams.put(ParamKeys.CHANNEL_ID, channelId);
                    // The same params, now carrying CHANNEL_ID, are passed on. The observer's
                    // result is ignored and the action counts as handled.
                    this.observer.handleAction(4, actionParams, null);
                }
                replaceActionId = true;
                break;
            case 200:
                if (actionParams != null) {
                    // Moves the pager to the requested tab, smoothly or not, then schedules a
                    // refresh for that tab. A missing key fails when unboxed.
                    channelView.selectTab(((Integer) actionParams.get(ParamKeys.SELECTED_TAB)).intValue(), ((Boolean) actionParams.get(ParamKeys.SMOOTH_SCROLL)).booleanValue());
                    postRefresh(((Integer) actionParams.get(ParamKeys.SELECTED_TAB)).intValue());
                }
                replaceActionId = true;
                break;
            case 212:
                if (this.tabBar != null) {
                    // SCROLL_VALUE is used here as the tab index to select.
                    int intValue3 = ((Integer) actionParams.get(ParamKeys.SCROLL_VALUE)).intValue();
                    this.tabBar.setSelectedIndex(intValue3);
                }
                replaceActionId = true;
                break;
            case 213:
                if (this.tabBar != null) {
                    int intValue4 = ((Integer) actionParams.get(ParamKeys.ARG_FIRST)).intValue();
                    int intValue5 = ((Integer) actionParams.get(ParamKeys.ARG_SECOND)).intValue();
                    this.tabBar.onScrolled(intValue4, intValue5);
                }
                replaceActionId = true;
                break;
            case 214:
                if (this.tabBar != null) {
                    int intValue6 = ((Integer) actionParams.get(ParamKeys.ARG_FIRST)).intValue();
                    int intValue7 = ((Integer) actionParams.get(ParamKeys.ARG_SECOND)).intValue();
                    // Only the indicator is redrawn; the two values read above are not passed to
                    // the bar.
                    this.tabBar.refreshIndicator();
                }
                replaceActionId = true;
                break;
            case 215:
                if (this.tabBar != null) {
                    int intValue8 = ((Integer) actionParams.get(ParamKeys.SCROLL_VALUE)).intValue();
                    int intValue9 = ((Integer) actionParams.get(ParamKeys.SCROLL_RANGE)).intValue();
                    this.tabBar.onScrolled(intValue8, intValue9);
                }
                replaceActionId = true;
                break;
        }
        // Ids not listed above are passed to the outer observer, and its result is returned.
        return !replaceActionId ? this.observer.handleAction(actionId, actionParams, actionParams2) : replaceActionId;
    }

    /**
     * Despite its name, it only reports a search-show stats event for the given tab and does not
     * change the selection.
     */
    public static void selectTab(int type) {
        StatsReporter.getInstance();
        StatsReporter.reportSearchShow(type);
    }

    private void postRefresh(int position) {
        // Posting through ThreadManager instead of running inline means the RefreshTask reads the
        // search model and the current page after this handler has returned.
        ThreadManager.post(2, new RefreshTask(this, position));
    }

}
