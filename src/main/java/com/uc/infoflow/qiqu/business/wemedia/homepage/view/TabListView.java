/*
 * Builds one TabContentView page per column for a paged tab view and keeps the pages in step with
 * the column list. setCategories compares a new list with the stored copy and rebuilds only on a
 * change. A rebuild puts the default column first through buildCategories and indexes the old
 * pages by id with mapTabsById before reset clears them. It then reuses or creates a page for each
 * column and hands the columns to setTabs. selectTab finds pages by mediaId, and onThemeChange
 * reapplies the theme to each page's parts.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;
import android.widget.ListView;
import android.view.View;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.Column;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaItemFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TabListView extends PagedTabView {
    /**
     * Copy of the last column list seen by setCategories; it is null only before the constructor's
     * call, so that first call always rebuilds.
     */
    public List categories;
    /**
     * Pages in tab order, added in the same loop as addTab, so position i here is tab i;
     * indexOfTab relies on this.
     */
    public List tabs = new ArrayList();
    private final IUiObserver observer;

    public TabListView(Context context, List columns, IUiObserver observer, boolean showColumns) {
        super(context);
        this.observer = observer;
        setCategories(columns, showColumns);
    }

    public final void selectTab(String mediaId) {
        int indexOfTab = indexOfTab(mediaId);
        // An unknown mediaId falls back to the first tab when any exist; with no tabs nothing is
        // selected.
        if (indexOfTab != -999) {
            selectTab(indexOfTab, false);
        } else if (this.tabCount > 0) {
            selectTab(0, false);
        }
    }

    public final int indexOfTab(String mediaId) {
        int size = this.tabs.size();
        for (int i = 0; i < size; i++) {
            if (((TabContentView) this.tabs.get(i)).mediaId.equals(mediaId)) {
                return i;
            }
        }
        // -999 marks no page with that mediaId; selectTab checks for exactly this value.
        return -999;
    }

    /**
     * Rebuilds the pages only when the list differs from the stored categories, pair by pair on
     * colId and colName. A null list counts as equal to an empty stored list. showColumns takes no
     * part in the comparison, so a call that changes only showColumns leaves the tabs as they are.
     */
    final void setCategories(List columns, boolean showColumns) {
        // unchanged: the given list matches the current categories
        boolean unchanged = true;
        if (this.categories == null) {
            unchanged = false;
        } else if (columns == null) {
            unchanged = this.categories.isEmpty();
        } else if (columns.size() != this.categories.size()) {
            unchanged = false;
        } else {
            int size = columns.size();
            for (int i = 0; i < size; i++) {
                Column column = (Column) columns.get(i);
                Column current = (Column) this.categories.get(i);
                // Entries match when they are the same object, or both are non-null with equal
                // colId and colName; a null entry against a non-null one counts as a change.
                if (!(column == current || (column != null && current != null && StringUtils.equals(column.colId, current.colId) && StringUtils.equals(column.colName, current.colName)))) {
                    unchanged = false;
                    break;
                }
            }
        }
        if (!unchanged) {
            if (this.categories == null) {
                this.categories = new ArrayList();
            }
            this.categories.clear();
            // The stored list keeps its own references, so later adds or removals on the caller's
            // list do not affect the next comparison; the Column objects are still shared.
            if (!(columns == null || columns.isEmpty())) {
                this.categories.addAll(columns);
            }
            List buildCategories = buildCategories(columns, showColumns);
            // Built before reset clears tabs, so a page whose mediaId equals a new colId is reused
            // as the same object; if two old pages share an id, the later one wins.
            Map mapTabsById = mapTabsById();
            reset();
            for (Column category : (List<Column>) buildCategories) {
                TabContentView tabContentView = (TabContentView) mapTabsById.get(category.colId);
                if (tabContentView == null) {
                    tabContentView = new TabContentView(getContext(), this.observer);
                    // New pages take the column id as mediaId, which indexOfTab and mapTabsById
                    // match on later.
                    tabContentView.mediaId = category.colId;
                }
                this.tabs.add(tabContentView);
                addTab(tabContentView);
            }
            setTabs(buildCategories);
            // With only the default column, for example when showColumns is false, there is a
            // single page and the bar is hidden.
            if (this.tabs.size() <= 1) {
                this.tabBar.setVisibility(View.GONE);
            } else {
                this.tabBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The result always starts with the default column, id "0". Other columns are appended only
     * when showColumns is set, skipping nulls and repeated ids. Example: showColumns true, ids
     * [5, 0, 5, 7] gives [0, 5, 7].
     */
    private static List buildCategories(List columns, boolean showColumns) {
        List result = new ArrayList();
        Column column = new Column();
        column.colName = ResTools.getUCString(R.string.we_media_article_list_default_title);
        column.colId = "0";
        result.add(column);
        if (showColumns && columns != null && !columns.isEmpty()) {
            Set seenIds = new HashSet();
            seenIds.add("0");
            Iterator it = columns.iterator();
            while (it.hasNext()) {
                Column candidate = (Column) it.next();
                if (candidate != null && !seenIds.contains(candidate.colId)) {
                    seenIds.add(candidate.colId);
                    result.add(candidate);
                }
            }
        }
        return result;
    }

    private Map mapTabsById() {
        Map hashMap = new HashMap();
        for (TabContentView tabContentView : (List<TabContentView>) this.tabs) {
            hashMap.put(tabContentView.mediaId, tabContentView);
        }
        return hashMap;
    }

    @Override
    public final void reset() {
        // Clearing tabs after the superclass reset keeps this list in step with the pages;
        // setCategories depends on it being empty before it re-adds pages.
        super.reset();
        this.tabs.clear();
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        for (TabContentView tabContentView : (List<TabContentView>) this.tabs) {
            tabContentView.refreshEmptyTheme();
            HomepageWindow loadingView = tabContentView.loadingView;
            // Pages without a loadingView or listView are skipped for that part of the theme
            // update.
            if (loadingView != null) {
                loadingView.onThemeChange();
            }
            ListView wemediaListView = tabContentView.listView;
            if (wemediaListView != null) {
                wemediaListView.setSelector(WemediaItemFactory.getPressDrawable());
            }
        }
    }
}
