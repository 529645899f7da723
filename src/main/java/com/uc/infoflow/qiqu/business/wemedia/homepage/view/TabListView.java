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

/**
 * Pager with one TabContentView page per column. Entries in tabs line up by index with the pages
 * given to addTab.
 */
public final class TabListView extends PagedTabView {
    public List categories;
    public List tabs = new ArrayList();
    private final IUiObserver observer;

    public TabListView(Context context, List list, IUiObserver iuiObserver, boolean z) {
        super(context);
        this.observer = iuiObserver;
        setCategories(list, z);
    }

    /**
     * An id with no tab falls back to the first tab. With no tabs at all, nothing is selected.
     */
    public final void selectTab(String str) {
        int indexOfTab = indexOfTab(str);
        if (indexOfTab != -999) {
            selectTab(indexOfTab, false);
        } else if (this.tabCount > 0) {
            selectTab(0, false);
        }
    }

    /**
     * Returns -999, not -1, when no tab has this media id.
     */
    public final int indexOfTab(String str) {
        int size = this.tabs.size();
        for (int i = 0; i < size; i++) {
            if (((TabContentView) this.tabs.get(i)).mediaId.equals(str)) {
                return i;
            }
        }
        return -999;
    }

    /**
     * Rebuilds the pages only when the list differs from the stored categories, pair by pair on
     * colId and colName. A null list counts as equal to an empty stored list. z takes no part in
     * the comparison, so a call that changes only z leaves the tabs as they are.
     */
    final void setCategories(List list, boolean z) {
        // z2: the given list matches the current categories
        boolean z2 = true;
        if (this.categories == null) {
            z2 = false;
        } else if (list == null) {
            z2 = this.categories.isEmpty();
        } else if (list.size() != this.categories.size()) {
            z2 = false;
        } else {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Column column = (Column) list.get(i);
                Column column2 = (Column) this.categories.get(i);
                if (!(column == column2 || (column != null && column2 != null && StringUtils.equals(column.colId, column2.colId) && StringUtils.equals(column.colName, column2.colName)))) {
                    z2 = false;
                    break;
                }
            }
        }
        if (!z2) {
            if (this.categories == null) {
                this.categories = new ArrayList();
            }
            // Stores the list as given, without the default column that buildCategories adds.
            this.categories.clear();
            if (!(list == null || list.isEmpty())) {
                this.categories.addAll(list);
            }
            List buildCategories = buildCategories(list, z);
            // This must run before reset(), which clears tabs. Pages are then reused by colId, so
            // existing views survive a rebuild.
            Map mapTabsById = mapTabsById();
            reset();
            for (Column column3 : (List<Column>) buildCategories) {
                TabContentView tabContentView = (TabContentView) mapTabsById.get(column3.colId);
                if (tabContentView == null) {
                    tabContentView = new TabContentView(getContext(), this.observer);
                    tabContentView.mediaId = column3.colId;
                }
                this.tabs.add(tabContentView);
                addTab(tabContentView);
            }
            setTabs(buildCategories);
            // There is always at least the default tab. The bar is hidden (GONE) exactly when that
            // is the only one.
            if (this.tabs.size() <= 1) {
                this.tabBar.setVisibility(View.GONE);
            } else {
                this.tabBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The result always starts with the default column, id "0". Other columns are appended only
     * when z is set, skipping nulls and repeated ids. Example: z true, ids [5, 0, 5, 7] gives [0,
     * 5, 7].
     */
    private static List buildCategories(List list, boolean z) {
        List arrayList = new ArrayList();
        Column column = new Column();
        column.colName = ResTools.getUCString(R.string.we_media_article_list_default_title);
        column.colId = "0";
        arrayList.add(column);
        if (z && list != null && !list.isEmpty()) {
            Set hashSet = new HashSet();
            hashSet.add("0");
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Column column2 = (Column) it.next();
                if (column2 != null && !hashSet.contains(column2.colId)) {
                    hashSet.add(column2.colId);
                    arrayList.add(column2);
                }
            }
        }
        return arrayList;
    }

    /**
     * If two pages share a mediaId, the later one wins.
     */
    private Map mapTabsById() {
        Map hashMap = new HashMap();
        for (TabContentView tabContentView : (List<TabContentView>) this.tabs) {
            hashMap.put(tabContentView.mediaId, tabContentView);
        }
        return hashMap;
    }

    @Override
    public final void reset() {
        // Clears tabs as well, so it stays in step with the pages the superclass holds.
        super.reset();
        this.tabs.clear();
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        for (TabContentView tabContentView : (List<TabContentView>) this.tabs) {
            tabContentView.refreshEmptyTheme();
            HomepageWindow loadingView = tabContentView.loadingView;
            // Either view may be absent, so each is checked before use.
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
