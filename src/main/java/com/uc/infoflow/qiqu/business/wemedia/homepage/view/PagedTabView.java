/*
 * Stacks a tab bar above a TabPager that fills the remaining height, and keeps the bar in step
 * with the pager. Callers fill pages with addTab and clear them with reset, and both keep tabCount
 * equal to the number of pages they have added. setTabs gives the bar its titles from columns.
 * Pager callbacks feed the bar the page width and scroll offset and pass finished changes to
 * tabChangeListener. Action 200 in handleAction can switch the pager.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.OnTabChangedListener;
import com.uc.framework.ui.widget.TabPager;
import com.uc.framework.ui.widget.TabPagerListener;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.wemedia.bean.Column;
import com.uc.infoflow.qiqu.channel.widget.base.ScrollableTabBar;

import java.util.ArrayList;
import java.util.List;

public class PagedTabView extends LinearLayout implements TabPagerListener, IUiObserver {
    int currentTab;
    protected int tabCount;
    OnTabChangedListener tabChangeListener;
    public WemediaTabBar tabBar;

    private TabPager tabPager;

    public PagedTabView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        tabBar = new WemediaTabBar(getContext(), this);
        addView(tabBar, new LayoutParams(-1, ResTools.getDimenInt(R.dimen.titlebar_height)));

        tabPager = new TabPager(getContext());
        tabPager.setTabPagerListener(this);
        // A height of 0 with weight 1 makes the pager take whatever height the tab bar leaves.
        addView(tabPager, new LayoutParams(-1, 0, 1));
    }

    public final void selectTab(int index, boolean smooth) {
        // Out-of-range indices are ignored; with 3 tabs, index 3 or -1 does nothing.
        if (index >= tabCount || index < 0)
            return;
        tabPager.setCurrentTab(index, smooth);
        tabBar.setSelectedIndex(index);
    }

    public void reset() {
        this.tabPager.removeAllViews();
        // Only the pages and the count are cleared; the tab bar keeps its items until setTabs runs
        // again.
        this.tabCount = 0;
    }

    public final void addTab(View tab) {
        this.tabCount++;
        this.tabPager.addView(tab);
    }

    @Override
    public void onBeginDragged() {
        // Refreshes the bar's page width at each drag, so offsets are measured against the current
        // width.
        tabBar.setPageWidth(getMeasuredWidth());
    }

    @Override
    public void onTabChangeStart(int fromIndex, int toIndex) {
        tabBar.refreshIfIdle();
    }

    @Override
    public void onTabChanged(int fromIndex, int toIndex) {
        currentTab = fromIndex;
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(fromIndex, toIndex);
        }
        tabBar.resetState(fromIndex, toIndex);
    }

    @Override
    public void onTabSliding(int positionOffsetPixel, int totalPixel) {
        tabBar.onScrolled(getMeasuredWidth(), positionOffsetPixel);
    }

    @Override
    public boolean onTabSlideOut() {
        return false;
    }

    public void onThemeChange() {
    }

    @Override
    public boolean handleAction(int actionId, ActionParams actionParams, ActionParams rt) {
        switch (actionId) {
            case 200:
                if (actionParams != null) {
                    // Both keys are unboxed directly, so each must be present whenever params are
                    // given.
                    int tabIndex = ((Integer) actionParams.get(ParamKeys.KEY_TAB_INDEX)).intValue();
                    // With the switch flag false, the action is still reported as handled but no
                    // tab changes.
                    if (((Boolean) actionParams.get(ParamKeys.KEY_SWITCH_TAB)).booleanValue()) {
                        currentTab = tabIndex;
                        tabPager.setCurrentTab(tabIndex, true);
                    }
                    return true;
                }
                // Action 200 counts as handled even without params; any other id returns false.
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Fills the page width once, at the first layout, so the bar has a non-zero width before
        // any drag.
        if (tabBar.mPageWidth == 0) {
            tabBar.mPageWidth = getMeasuredWidth();
        }
    }

    protected final void setTabs(List<Column> columns) {
        if (columns != null) {
            List<ScrollableTabBar.TabData> items = new ArrayList<ScrollableTabBar.TabData>();
            for (Column col : columns) {
                String colName = col.colName;
                // Columns with an empty name get no tab; the others keep their order.
                if (!StringUtils.isEmpty(colName)) {
                    ScrollableTabBar.TabData tData = new ScrollableTabBar.TabData();
                    tData.mTitle = colName;
                    // The tab id is the hash of colId, so colId must be non-null; for example,
                    // colId "a" gives id 97.
                    tData.tabId = col.colId.hashCode();
                    items.add(tData);
                }
            }
            tabBar.setItems(new java.util.ArrayList(items));
        }
    }
}
